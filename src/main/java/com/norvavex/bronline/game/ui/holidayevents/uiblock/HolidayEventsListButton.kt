/*
 * Draws one square level tile for the holiday events list. A fixed 110wdp Box with rounded corners
 * is filled with buttonColor and centres the currency image. The level label is pinned to the top
 * edge and the description to the bottom edge, each 8wdp in from that edge, so the three parts
 * never overlap.
 */
package com.norvavex.bronline.game.ui.holidayevents.uiblock

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * A square of [buttonColor] at the start of a holiday events row: the level [buttonText] on top,
 * [eventCurrencyImage] in the middle and [textLvlDescription] at the bottom.
 */
@Composable
fun HolidayEventsListButton(
    modifier: Modifier = Modifier,
    buttonColor: Color,
    buttonText: Int,
    textLvlDescription: String,
    eventCurrencyImage: Bitmap
) {
    // contentAlignment centres any child that has no align modifier of its own, which here is only
    // the image; both texts override it with TopCenter and BottomCenter.
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen._110wdp))
            .background(buttonColor, RoundedCornerShape(dimensionResource(R.dimen._3wdp))),
        contentAlignment = Alignment.Center
    ) {
        // buttonText is an Int that is put into the level format string, so a value of 3 shows
        // that string filled with 3. The blur radius of 8 matches the bottom text.
        Text(
            text = stringResource(R.string.holiday_events_level_with_value, buttonText),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = dimensionResource(R.dimen._8wdp)),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wdp, blurRadius = 8f)
        )
        // The currency picture is sized to 40wdp and sits in the exact centre of the 110wdp
        // square, between the two texts.
        ImageBitmap(
            bitmap = eventCurrencyImage,
            modifier = Modifier.size(dimensionResource(R.dimen._40wdp))
        )
        // The description is drawn bold at 14, larger than the semibold 12 level label, and held
        // 8wdp above the bottom edge.
        Text(
            text = textLvlDescription,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = dimensionResource(R.dimen._8wdp)),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wdp, blurRadius = 8f)
        )
    }
}
