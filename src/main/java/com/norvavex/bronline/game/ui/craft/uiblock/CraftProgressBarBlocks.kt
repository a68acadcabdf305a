/*
 * Provides the craft screen's progress bars. The queue and storage bars only pick a format string
 * and hand the count, limit, colour and full flag to the shared FillBar. FillBar draws a
 * proportional fill with the text centred over it. The skill bar is built separately: a fixed
 * 60wdp track with the level on its left and the percentage on its right.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/** The production queue's fill: pieces queued of [queueMax]; a full queue is framed in white. */
@Composable
fun CraftProgressBarProdBlock(quantityInQueue: Int, queueMax: Int, @ColorRes progressBarThumbColor: Int, isQueueFilled: Boolean) {
    // The string receives the count and the limit, for example 3 and 10. The same two numbers set
    // how far the bar fills.
    FillBar(stringResource(R.string.craft_queue_fill, quantityInQueue, queueMax), quantityInQueue, queueMax, progressBarThumbColor, isQueueFilled)
}

/** The storage's fill: pieces stored of [storageMax]; a full storage is framed in white. */
@Composable
fun CraftProgressBarStashBlock(quantityInStorage: Int, storageMax: Int, @ColorRes progressBarThumbColor: Int, isStorageFilled: Boolean) {
    // Works like the queue bar, but with the storage string and the storage counts.
    FillBar(stringResource(R.string.craft_storage_fill, quantityInStorage, storageMax), quantityInStorage, storageMax, progressBarThumbColor, isStorageFilled)
}

/** The player's craft skill: the level and the progress to the next one ([currentProgress] %). */
@Composable
fun CraftProgressBarLvlBlock(modifier: Modifier, currentLevel: Int, currentProgress: Int) {
    // Level text, track and percentage are spaced 6wdp apart and centred vertically.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
    ) {
        Text(
            text = stringResource(R.string.craft_skill_level, currentLevel),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp)
        )
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen._60wdp))
                .height(dimensionResource(R.dimen._6wdp))
                .clip(RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                .background(colorResource(R.color.light_gray_blue_25))
        ) {
            // Progress is clamped to 0..100 before becoming a fraction. For example, 45 fills
            // 27wdp of the 60wdp track, 150 fills it fully and −5 leaves it empty.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(currentProgress.coerceIn(0, 100) / 100f)
                    .background(colorResource(R.color.accent))
            )
        }
        // Shows currentProgress as passed, without the clamp that the fill applies.
        Text(
            text = stringResource(R.string.craft_percent, currentProgress),
            style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.white_40))
        )
    }
}

/** A bar of [value] out of [max] in [thumbColor] with its [text] on it. */
@Composable
private fun FillBar(text: String, value: Int, max: Int, @ColorRes thumbColor: Int, isFilled: Boolean) {
    // The bar's height comes from the caller's constraints through fillMaxHeight. Clip comes
    // before background so the track's corners are rounded, and the white frame is appended only
    // when isFilled.
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen._80wdp))
            .fillMaxHeight()
            .clip(RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
            .background(colorResource(R.color.light_gray_blue_25))
            .then(
                if (isFilled) {
                    Modifier.border(dimensionResource(R.dimen._1wdp), Color.White, RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                } else {
                    // An empty Modifier leaves the chain unchanged when the bar is not full.
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Aligned to CenterStart, which overrides the box's centring, so the fill grows from the
        // start edge. The fraction is value/max clamped to 0..1: 3 of 10 gives 0.3 (24wdp of
        // 80wdp), and 12 of 10 gives a full bar. A max of 0 or below gives an empty bar without
        // dividing.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .fillMaxWidth(if (max > 0) (value.toFloat() / max).coerceIn(0f, 1f) else 0f)
                .background(colorResource(thumbColor))
        )
        // Drawn after the fill so the text sits on top of it, centred by the box.
        Text(
            text = text,
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._8wsp)
        )
    }
}
