/*
 * Draws one hint bubble: the text on a rounded dark background, with the close sign stacked on the
 * bubble's top end corner.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/** A hint of the info mode: [text] in a bubble with the close sign at its top end corner. */
@Composable
internal fun UpgradeObjectEventHint(modifier: Modifier = Modifier, text: String) {
    Box(modifier = modifier) {
        // Modifier order matters here. widthIn comes first, so the width cap includes the padding
        // and long text wraps. background comes before padding, so the coloured shape also covers
        // the padded area.
        Text(
            text = text,
            modifier = Modifier
                .widthIn(max = dimensionResource(R.dimen._170wdp))
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._6wdp)))
                .padding(dimensionResource(R.dimen._8wdp)),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp)
        )
        // As the Box's second child, the close sign is drawn over the text. The Box is sized by
        // the text, so TopEnd is the bubble's corner.
        Box(modifier = Modifier.align(Alignment.TopEnd)) {
            `ComposableSingletons$UpgradeObjectEventHintKt`.getCloseHintIcon()()
        }
    }
}
