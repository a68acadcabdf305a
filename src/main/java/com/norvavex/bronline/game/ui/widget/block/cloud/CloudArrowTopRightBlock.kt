/*
 * Draws the same kind of hint cloud as CloudArrowTopBlock, but the upward arrow sits near the end
 * edge. The body fills the lower 80% and its top-end corner stays square, so the arrow can rise
 * right next to it. The triangle fills the top 20%. The radii of the other three corners come from
 * the parameters as shares of the width and height.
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
 * For 200×100 the body spans y 20..100, the tip is at (180, 0) and the base runs from (164, 20) to
 * (196, 20). The base ends 4 units short of the right edge.
 */
private const val TOP_RIGHT_BODY_START = 0.2f
private const val TOP_RIGHT_BODY_HEIGHT = 0.8f
private const val TOP_RIGHT_WIDTH = 0.98f
private const val TOP_RIGHT_ARROW_TIP_X = 0.9f
private const val TOP_RIGHT_ARROW_BASE_LEFT_X = 0.82f
private const val TOP_RIGHT_ARROW_BASE_RIGHT_X = 0.98f

/**
 * A hint cloud whose arrow points up from near its top-end corner (that corner is square). The
 * top-start corner's radius is ([topLeftRadiusX], [topLeftRadiusY]) and the bottom corners'
 * ([bottomRadiusX], [bottomRadiusY]), as shares of the width and the height.
 */
@Composable
fun CloudArrowTopRightBlock(
    modifier: Modifier = Modifier,
    brush: Brush = Brush.verticalGradient(listOf(colorResource(id = R.color.black_gray_blue), Color.Transparent)),
    topLeftRadiusX: Float = 0f,
    topLeftRadiusY: Float = 0f,
    bottomRadiusX: Float = 0.05f,
    bottomRadiusY: Float = 0.2f,
    content: @Composable () -> Unit
) {
    Box(contentAlignment = Alignment.BottomCenter, modifier = modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With the defaults and a 200×100 size, the bottom corners are 10 × 20. The top-start
            // radius defaults to 0, so that corner is also square unless the caller sets it.
            val bottomCorner = CornerRadius(size.width * bottomRadiusX, size.height * bottomRadiusY)
            val path = Path()
            path.addRoundRect(
                RoundRect(
                    left = 0f,
                    top = size.height * TOP_RIGHT_BODY_START,
                    right = size.width,
                    bottom = size.height,
                    topLeftCornerRadius = CornerRadius(size.width * topLeftRadiusX, size.height * topLeftRadiusY),
                    topRightCornerRadius = CornerRadius.Zero,
                    bottomRightCornerRadius = bottomCorner,
                    bottomLeftCornerRadius = bottomCorner
                )
            )
            // The triangle is added as its own contour after the body and closed back to the tip.
            path.moveTo(size.width * TOP_RIGHT_ARROW_TIP_X, 0f)
            path.lineTo(size.width * TOP_RIGHT_ARROW_BASE_RIGHT_X, size.height * TOP_RIGHT_BODY_START)
            path.lineTo(size.width * TOP_RIGHT_ARROW_BASE_LEFT_X, size.height * TOP_RIGHT_BODY_START)
            path.close()
            drawPath(path, brush)
        }
        // 98% wide and 80% tall, placed onto the body by the outer BottomCenter alignment.
        Box(
            modifier = Modifier
                .fillMaxHeight(TOP_RIGHT_BODY_HEIGHT)
                .fillMaxWidth(TOP_RIGHT_WIDTH),
            contentAlignment = Alignment.Center,
            content = { content() }
        )
    }
}
