/*
 * Draws a progress scale for dust: the case's logo or a yellow placeholder disc, a bar filled by
 * the ratio of value to maximum, and an info button laid over the end of the block. The caller
 * shapes the bar through scaleModifier and sizes the logo with a dimension resource. The fill is
 * drawn only while isSprayBarVisible is on and the maximum is positive. The value/maximum text is
 * drawn in every case, and the info button answers only while the scale is visible.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import android.graphics.Bitmap
import androidx.annotation.DimenRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * The unique case's spray scale: the case's logo ([logoBpCase], a yellow disc until it is
 * loaded), the scale filled to [valueOfDustProgress] of [maxDustProgress] and the info button
 * ([onInfoClick]). While [isSprayBarVisible] is off the scale stays empty and the button does not
 * answer.
 */
@Composable
fun CasesSprayScaleBlock(
    modifier: Modifier = Modifier,
    logoBpCase: Bitmap?,
    scaleModifier: Modifier,
    @DimenRes logoBpCaseSize: Int,
    valueOfDustProgress: Int,
    maxDustProgress: Int,
    isSprayBarVisible: Boolean,
    onInfoClick: () -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a bitmap, a yellow disc of the same size holds the logo's place, so the bar
            // does not shift when the image arrives.
            if (logoBpCase != null) {
                ImageBitmap(bitmap = logoBpCase, modifier = Modifier.size(dimensionResource(logoBpCaseSize)))
            } else {
                Box(
                    modifier = Modifier
                        .size(dimensionResource(logoBpCaseSize))
                        .background(colorResource(R.color.yellow), CircleShape)
                )
            }
            Box(
                modifier = scaleModifier.background(colorResource(R.color.blue_black), shape),
                contentAlignment = Alignment.Center
            ) {
                // The positive-maximum test keeps the division below from running with a zero
                // divisor. The ratio is clamped, so 30 of 120 fills a quarter of the bar, 150 of
                // 120 fills it completely and a negative value leaves it empty.
                if (isSprayBarVisible && maxDustProgress > 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .fillMaxHeight()
                            .fillMaxWidth((valueOfDustProgress.toFloat() / maxDustProgress).coerceIn(0f, 1f))
                            .background(colorResource(R.color.dark_brown), shape)
                    )
                }
                // The text is drawn over the fill in both states, so the numbers still show while
                // the fill is hidden.
                Text(
                    text = stringResource(R.string.common_progress_value, valueOfDustProgress, maxDustProgress),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp)
                )
            }
        }
        // Over the end of the scale's padding
        ClickAnimateBlock(
            modifier = Modifier.align(Alignment.CenterEnd).size(dimensionResource(R.dimen._24wdp)),
            enabled = isSprayBarVisible,
            onClick = onInfoClick,
            content = `ComposableSingletons$CasesSprayScaleBlockKt`.infoIcon
        )
    }
}
