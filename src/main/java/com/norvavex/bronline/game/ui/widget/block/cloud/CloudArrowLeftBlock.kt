/*
 * Draws a speech-cloud shape on a Canvas behind its content. A left-pointing triangle occupies the
 * leftmost 7% of the width and joins a body covering the rest, rounded only at its top corners.
 * The shape is filled with brush. The content sits in an inner box pinned to the end side, which
 * keeps it clear of the arrow.
 */
package com.norvavex.bronline.game.ui.widget.block.cloud

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R

/**
 * Shares of the outer size. The content box is 91% wide and 80% tall. The arrow's base stands at
 * 7% of the width, its tip at half the height, and its base spans 30% to 70% of the height. For a
 * 200×100 box the tip is at (0, 50), the base runs from (14, 30) to (14, 70), and the body spans x
 * 14..200.
 */
private const val LEFT_WIDTH = 0.91f
private const val LEFT_HEIGHT = 0.8f
private const val LEFT_ARROW_BASE_X = 0.07f
private const val LEFT_ARROW_TIP_Y = 0.5f
private const val LEFT_ARROW_BASE_TOP_Y = 0.3f
private const val LEFT_ARROW_BASE_BOTTOM_Y = 0.7f

/**
 * The mirror of [CloudArrowRightBlock]: a hint cloud whose arrow points left from the middle of
 * its start edge. [gradientFractions] are the top corners' radii as shares of the width and the
 * height; the bottom corners are square.
 */
@Composable
fun CloudArrowLeftBlock(
    modifier: Modifier = Modifier,
    brush: Brush = Brush.horizontalGradient(listOf(colorResource(R.color.black_gray_blue), Color.Transparent)),
    gradientFractions: FloatArray = floatArrayOf(0.05f, 0.2f),
    alignment: Alignment = Alignment.Center,
    content: @Composable () -> Unit
) {
    // CenterEnd puts the 91%-wide content box against the right edge. At 200 wide it spans x
    // 18..200, starting 4 units inside the body's start at 14.
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // gradientFractions needs at least two entries. With the defaults and a 200×100 size,
            // the top corners are 10 wide and 20 tall.
            val corner = CornerRadius(size.width * gradientFractions[0], size.height * gradientFractions[1])
            val path = Path().apply {
                moveTo(0f, size.height * LEFT_ARROW_TIP_Y)
                lineTo(size.width * LEFT_ARROW_BASE_X, size.height * LEFT_ARROW_BASE_TOP_Y)
                lineTo(size.width * LEFT_ARROW_BASE_X, size.height * LEFT_ARROW_BASE_BOTTOM_Y)
                // The body starts where the arrow's base stands, so the triangle and the body meet
                // along x = 7% of the width.
                addRoundRect(
                    RoundRect(
                        left = size.width * LEFT_ARROW_BASE_X,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        topLeftCornerRadius = corner,
                        topRightCornerRadius = corner,
                        bottomRightCornerRadius = CornerRadius.Zero,
                        bottomLeftCornerRadius = CornerRadius.Zero
                    )
                )
                close()
            }
            drawPath(path = path, brush = brush)
        }
        // The _2sdp end padding keeps the content off the body's right edge, and alignment places
        // the content inside this box.
        Box(
            modifier = Modifier
                .fillMaxHeight(LEFT_HEIGHT)
                .fillMaxWidth(LEFT_WIDTH)
                .padding(end = dimensionResource(id = R.dimen._2sdp)),
            contentAlignment = alignment
        ) {
            content()
        }
    }
}
