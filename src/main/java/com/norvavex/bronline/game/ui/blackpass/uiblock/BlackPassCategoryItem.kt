/*
 * Draws a dimmed row for the black pass screen: a green check icon followed by the premium-status
 * text, both at half opacity.
 */
package com.norvavex.bronline.game.ui.blackpass.uiblock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.utils.fallbackPainterResource

@Composable
internal fun BlackPassPresentPremiumStatus() {
    // alpha(0.5f) is on the row itself, so the icon and the text are both drawn half transparent.
    // The bottom padding keeps a gap before whatever is laid out below.
    Row(
        modifier = Modifier
            .alpha(0.5f)
            .padding(bottom = dimensionResource(R.dimen._5wdp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon is decorative. Its null contentDescription leaves the text as the only thing
        // accessibility services read, and the green tint replaces the drawable's own colours.
        Icon(
            painter = fallbackPainterResource(R.drawable.ic_check_correct),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._11wdp)),
            tint = colorResource(R.color.green)
        )

        // The text follows the icon with no spacer between them, because the row's arrangement is
        // Start.
        Text(
            text = stringResource(R.string.black_pass_present_premium_status),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wdp)
        )
    }
}
