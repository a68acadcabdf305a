/*
 * Draws one level's segment of the black pass track. BlackPassProgressBar stacks three layers in
 * one centred Box: a full-width line with a left-anchored fill, a round badge with the level
 * number, and optionally the plus thumb pinned to the right end. BlackPassProgressBarThumb only
 * draws that thumb; the ClickAnimateBlock wrapping it in BlackPassProgressBar forwards taps to
 * onPlusClick. Nothing is remembered between recompositions, so the caller decides for each level
 * the fill amount, the colour and which flags are set.
 */
package com.norvavex.bronline.game.ui.blackpass.uiblock

import android.graphics.Bitmap
import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.shadow
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * Draws a dark circle with a light-blue border and light-blue shadow, and an inner black-shadowed
 * box behind the plus icon. It has no click handling of its own.
 */
@Composable
internal fun BlackPassProgressBarThumb() {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen._20wdp))
            .shadow(
                color = colorResource(R.color.light_blue),
                blurRadius = dimensionResource(R.dimen._20wdp),
                spreadRadius = dimensionResource(R.dimen._4wdp)
            )
            .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.light_blue), CircleShape)
            .background(colorResource(R.color.black_gray_blue), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // This empty box is drawn before the Image, so its black shadow lands underneath the plus
        // icon rather than over it.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._10wsp))
                .shadow(
                    color = colorResource(R.color.total_black),
                    blurRadius = dimensionResource(R.dimen._30wdp),
                    spreadRadius = dimensionResource(R.dimen._5wdp)
                )
        )

        Image(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._8wdp))
        )
    }
}

/**
 * One level's piece of the black pass track: the line, filled [barState] percent (0, 5, 50 or
 * 100) in [color], [lineHeight] high, with the level's badge of [iconSize] in its middle (the
 * season icon behind the number unless [isSeasonIconHidden]; coloured for the player's current
 * level) and, while [isShownPlus], the "+" at its end that buys the next level ([onPlusClick]).
 */
@Composable
fun BlackPassProgressBar(
    modifier: Modifier = Modifier,
    level: Int,
    seasonIcon: Bitmap?,
    isCurrentLvl: Boolean,
    isShownPlus: Boolean,
    @ColorRes color: Int,
    barState: Int,
    lineHeight: Dp,
    iconSize: Dp,
    isSeasonIconHidden: Boolean,
    onPlusClick: () -> Unit
) {
    // The colour is resolved once here. It is reused for the line's fill, for the badge border
    // and, on the current level only, for the badge background.
    val fillColor = colorResource(color)
    // Box children are drawn in declaration order. The badge therefore covers the middle of the
    // line, and the plus thumb covers the line's right end.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // This unfilled track always spans the full width in the dark colour. The fill is drawn on
        // top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(lineHeight)
                .background(colorResource(R.color.black_gray_blue)),
            contentAlignment = Alignment.CenterStart
        ) {
            // When barState is 0, no fill box is added. Otherwise the percentage becomes a width
            // fraction: for example, 50 gives fillMaxWidth(0.5f), which covers half the line
            // starting from the left because the track aligns CenterStart.
            if (barState > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(barState / 100f)
                        .background(fillColor)
                )
            }
        }
        // The badge border always uses the fill colour. The background is filled only for the
        // current level, so other levels show a coloured ring on the dark colour.
        Box(
            modifier = Modifier
                .size(iconSize)
                .border(dimensionResource(R.dimen._1wdp), fillColor, CircleShape)
                .background(
                    if (isCurrentLvl) fillColor else colorResource(R.color.black_gray_blue),
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // When the icon is hidden, only the number is shown over the badge background.
            // Otherwise the nullable bitmap is passed to ImageBitmap unchanged and stretched to
            // the badge size, underneath the number.
            if (!isSeasonIconHidden) {
                ImageBitmap(bitmap = seasonIcon, modifier = Modifier.fillMaxSize())
            }
            Text(
                text = level.toString(),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
            )
        }
        if (isShownPlus) {
            // align(CenterEnd) pins the thumb to the right edge of the outer Box, so it sits over
            // the end of the line.
            ClickAnimateBlock(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = onPlusClick
            ) {
                BlackPassProgressBarThumb()
            }
        }
    }
}
