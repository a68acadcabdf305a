/*
 * Holds one stored composable for the not-enough-money message: a full-width box of fixed height
 * with centered text pushed down by top padding, followed by a spacer.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

internal val lambda690857699: @Composable () -> Unit = @Composable {
    // The 88wdp height is fixed whatever the message length, and the text starts 30wdp below the
    // box's top edge.
    Box(modifier = Modifier
        .height(height = dimensionResource(id = R.dimen._88wdp))
        .fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.black_pass_not_enough_money),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen._30wdp))
                .fillMaxWidth(),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wdp, textAlign = TextAlign.Center)
        )
    }
    // The lambda emits the Box and this Spacer as sibling children, so the caller's parent layout
    // decides how they are arranged; in a Column this adds an 18wdp gap below the message.
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._18wdp)))
}
