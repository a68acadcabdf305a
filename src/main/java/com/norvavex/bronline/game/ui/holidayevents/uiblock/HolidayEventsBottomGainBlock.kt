/*
 * Draws the gain panel of the holiday events screen. The outer box takes its width from the caller
 * and clips whatever does not fit. The inner row keeps its natural width, so as the panel widens
 * it reveals its content from the start edge instead of squeezing it. Every number shown comes
 * from dataToDeterminateUnitWithMinus, and the level-up button carries the panel's callback.
 */
package com.norvavex.bronline.game.ui.holidayevents.uiblock

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.shadow
import com.norvavex.bronline.game.gui.holidayevents.model.HolidayEventsGainBlockData
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * The gain panel, [currentWidth] wide (its content is cut while the panel opens): the season
 * currency the player has, glowing in [eventIconShadowColor], the price of a gain level with a
 * minus in [colorCurrency], and the button that gains the level ([onButtonGainLevelUp]).
 */
@Composable
fun HolidayEventsBottomGainBlock(
    modifier: Modifier = Modifier,
    currentWidth: Dp,
    height: Dp,
    seasonCurrencyImage: Bitmap?,
    dataToDeterminateUnitWithMinus: HolidayEventsGainBlockData,
    eventIconShadowColor: Color,
    colorCurrency: Color,
    onButtonGainLevelUp: () -> Unit
) {
    // Clip comes after the size, so content beyond currentWidth is cut off; at a width of 0,
    // nothing shows.
    Box(
        modifier = modifier
            .width(currentWidth)
            .height(height)
            .clipToBounds()
            .background(colorResource(R.color.black_gray_blue)),
        contentAlignment = Alignment.CenterStart
    ) {
        // unbounded = true lets the row measure wider than the box, so the icon, numbers and
        // button keep their sizes while the width changes. Start alignment anchors them to the
        // edge that is revealed first.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.Start, unbounded = true)
                .padding(horizontal = dimensionResource(R.dimen._14wdp)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10wdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // seasonCurrencyImage may be null and is passed to ImageBitmap unchanged. The shadow
            // extension gets alpha 0.5 and an 8wdp blur radius.
            ImageBitmap(
                bitmap = seasonCurrencyImage,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._36wdp))
                    .shadow(eventIconShadowColor, alpha = 0.5f, blurRadius = dimensionResource(R.dimen._8wdp))
            )
            // The player's currency, printed as a plain integer in white-default bold text.
            Text(
                text = dataToDeterminateUnitWithMinus.currencyCount.toString(),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._20wsp)
            )
            // The price is prefixed with a minus, so a levelUpPrice of 150 reads -150, drawn in
            // colorCurrency.
            Text(
                text = "-${dataToDeterminateUnitWithMinus.levelUpPrice}",
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._20wsp, color = colorCurrency)
            )
            // The button is 40wdp high; its width follows the label plus the label's 14wdp side
            // padding.
            ButtonContentBlock(
                modifier = Modifier.height(dimensionResource(R.dimen._40wdp)),
                onClick = onButtonGainLevelUp
            ) {
                Text(
                    text = stringResource(R.string.holiday_events_level_up),
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._14wdp)),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
                )
            }
        }
    }
}
