/*
 * Holds two stored composable lambdas for the Black Pass boost hint: a white close icon and a
 * fixed-size white-strip button showing the boost label. Each is a top-level value, so the same
 * lambda instance is handed out wherever it is used as slot content, rather than a new one being
 * built on each recomposition.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip

internal val lambda445280798: @Composable () -> Unit = @Composable {
    // A null contentDescription marks the icon as decorative for accessibility services, and the
    // White tint recolors the drawable whatever its own colors are.
    Icon(
        painter = painterResource(id = R.drawable.ic_close_rounded),
        contentDescription = null,
        modifier = Modifier.size(size = dimensionResource(id = R.dimen._16sdp)),
        tint = Color.White
    )
}

/**
 * The label is uppercased with Kotlin's locale-invariant uppercase(). paddingId and textSizeId
 * are passed as resource ids, not resolved sizes.
 */
internal val lambda342113915: @Composable () -> Unit = @Composable {
    // The width and height are fixed, so a longer translated label must fit inside the 250sdp by
    // 40sdp box.
    ButtonWhiteStrip(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen._250sdp))
            .height(dimensionResource(id = R.dimen._40sdp)),
        text = stringResource(id = R.string.black_pass_boost_text_button).uppercase(),
        paddingId = R.dimen._7sdp,
        textSizeId = R.dimen._17ssp
    )
}
