/*
 * Lays out the preview of the selected craft element as a centred column. From top to bottom it
 * holds a 200 by 64wdp picture area with an optional VIP badge, the element's name, and the VIP
 * note. It keeps no state, so the note appears or disappears only when the caller passes a new
 * isVipDialogShow after onVipClick.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The selected element: its picture and name, and for a VIP recipe ([isWithVIP]) a VIP badge
 * whose tap ([onVipClick]) opens or closes the note on it ([isVipDialogShow]).
 */
@Composable
fun CraftPreviewBlock(
    modifier: Modifier,
    craftElement: CraftElement,
    isWithVIP: Boolean,
    isVipDialogShow: Boolean,
    onVipClick: () -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp))
    ) {
        // TopEnd alignment overlays the badge on the top-end corner of the picture area rather
        // than placing it beside it.
        Box(contentAlignment = Alignment.TopEnd) {
            // A plain rounded rectangle filled with the libraries colour; no image of craftElement
            // is drawn here.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen._200wdp), dimensionResource(R.dimen._64wdp))
                    .background(colorResource(R.color.libraries), RoundedCornerShape(dimensionResource(R.dimen._8wdp)))
            )
            if (isWithVIP) {
                ClickAnimateBlock(onClick = onVipClick) {
                    // Background comes before padding, so the accent fill also covers the 4wdp
                    // side margins around the label.
                    Text(
                        modifier = Modifier
                            .background(colorResource(R.color.accent), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                            .padding(horizontal = dimensionResource(R.dimen._4wdp)),
                        text = stringResource(R.string.craft_vip),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, Color.Black)
                    )
                }
            }
        }
        // The name sits 4wdp under the picture, from the column's spacing.
        Text(text = craftElement.name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp))
        // Both flags are needed: a true isVipDialogShow on a non-VIP element shows nothing.
        if (isWithVIP && isVipDialogShow) {
            // Capped at 200wdp, the picture's width, so a long note wraps under the picture
            // instead of widening the column.
            Text(
                modifier = Modifier.widthIn(max = dimensionResource(R.dimen._200wdp)),
                text = stringResource(R.string.craft_vip_note),
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.accent), TextAlign.Center)
            )
        }
    }
}
