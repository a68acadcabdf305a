/*
 * Stores a composable that renders a white-strip button captioned with the common update string,
 * using the _5wdp padding and _13wsp text size resources.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip

internal object `ComposableSingletons$CommonRatingBlockKt` {
    val updateButton: @Composable () -> Unit = {
        ButtonWhiteStrip(
            text = stringResource(id = R.string.common_update),
            paddingId = R.dimen._5wdp,
            textSizeId = R.dimen._13wsp,
        )
    }
}
