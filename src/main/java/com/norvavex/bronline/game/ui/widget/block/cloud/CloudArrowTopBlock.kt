/*
 * Draws a hint cloud on a Canvas, filled with brush. Its body fills the lower 80% of the height
 * and is rounded only at the top corners. A centred upward triangle fills the top 20%. The content
 * is centred in a box that matches the body.
 */
package com.norvavex.bronline.game.ui.widget.block.cloud

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.colorResource
import com.norvavex.bronline.R

/**
 * Shares of the size. For 200×100 the body runs from y = 20 to 100, the tip is at (100, 0) and the
 * base runs from (84, 20) to (116, 20). The corners are 10 wide and 20 tall, and the content box
 * is 196×80.
 */
private const val TOP_BODY_START = 0.2f
private const val TOP_BODY_HEIGHT = 0.8f
private const val TOP_WIDTH = 0.98f
private const val TOP_ARROW_TIP_X = 0.5f
private const val TOP_ARROW_BASE_LEFT_X = 0.42f
private const val TOP_ARROW_BASE_RIGHT_X = 0.58f
private const val TOP_CORNER_X = 0.05f
private const val TOP_CORNER_Y = 0.2f

/**
 * The mirror of [CloudArrowBottomBlock]: a hint cloud whose arrow points up from the middle of
 * its top edge; the body takes the lower 80% and holds [content].
 */
@Composable
fun CloudArrowTopBlock(
    modifier: Modifier = Modifier,
    brush: Brush = Brush.verticalGradient(listOf(colorResource(id = R.color.black_gray_blue), Color.Transparent)),
    content: @Composable () -> Unit
) {
    // BottomCenter places the 80%-tall content box at the bottom, exactly over the body, with 1%
    // of the width spare on each side.
    Box(contentAlignment = Alignment.BottomCenter, modifier = modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val corner = CornerRadius(size.width * TOP_CORNER_X, size.height * TOP_CORNER_Y)
            val path = Path()
            path.addRoundRect(
                RoundRect(
                    left = 0f,
                    top = size.height * TOP_BODY_START,
                    right = size.width,
                    bottom = size.height,
                    topLeftCornerRadius = corner,
                    topRightCornerRadius = corner,
                    bottomRightCornerRadius = CornerRadius.Zero,
                    bottomLeftCornerRadius = CornerRadius.Zero
                )
            )
            // The triangle is a second contour added after the body, and close() ends it back at
            // the tip.
            path.moveTo(size.width * TOP_ARROW_TIP_X, 0f)
            path.lineTo(size.width * TOP_ARROW_BASE_RIGHT_X, size.height * TOP_BODY_START)
            path.lineTo(size.width * TOP_ARROW_BASE_LEFT_X, size.height * TOP_BODY_START)
            path.close()
            // The default vertical brush fades from black_gray_blue at the arrow tip to
            // transparent at the bottom edge.
            drawPath(path, brush)
        }
        Box(
            modifier = Modifier
                .fillMaxHeight(TOP_BODY_HEIGHT)
                .fillMaxWidth(TOP_WIDTH),
            contentAlignment = Alignment.Center,
            content = { content() }
        )
    }
}
