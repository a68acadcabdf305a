/*
 * Draws a speech-cloud background: a rectangle with a small arrow pointing out of its right edge,
 * with the caller's content placed inside the rectangle. All geometry is a fraction of the box's
 * measured size, so the shape scales with the modifier's size.
 */
package com.norvavex.bronline.game.ui.widget.block.cloud

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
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
import androidx.compose.ui.tooling.preview.Preview

import com.norvavex.bronline.R

/**
 * These are fractions of the outer box given to the content area. A width of 0.91 stays left of
 * the rectangle's edge at 0.93, so the content never covers the arrow.
 */
private const val WIDTH = 0.91f
private const val HEIGHT = 0.8f
/**
 * The rectangle ends at 0.93 of the width. The remaining strip holds the arrow: its base spans 0.3
 * to 0.7 of the height and its tip sits at mid-height.
 */
private const val WIDTH_COEFF_PATH = 0.93f
private const val HEIGHT_COEFF_PATH = 0.5f
private const val HEIGHT_COEFF_FIRST_PATH = 0.7f
private const val HEIGHT_COEFF_SECOND_PATH = 0.3f
private const val WIDTH_COEFF_ROUND_RECT = 0.05f
private const val HEIGHT_COEFF_ROUND_RECT = 0.2f

/**
 * Each radius array is read as [fraction of width, fraction of height] and needs at least two
 * values. By default only the top corners are rounded.
 */
@Composable
fun CloudArrowRightBlock(
    modifier: Modifier = Modifier,
    brush: Brush = Brush.verticalGradient(listOf(colorResource(R.color.black_gray_blue), Color.Transparent)),
    topLeftRadius : FloatArray = floatArrayOf(WIDTH_COEFF_ROUND_RECT, HEIGHT_COEFF_ROUND_RECT),
    topRightRadius : FloatArray = floatArrayOf(WIDTH_COEFF_ROUND_RECT, HEIGHT_COEFF_ROUND_RECT),
    bottomRightRadius : FloatArray = floatArrayOf(0.0f, 0.0f),
    bottomLeftRadius : FloatArray = floatArrayOf(0.0f, 0.0f),
    alignment : Alignment = Alignment.Center,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart){
        Canvas(modifier = Modifier.fillMaxSize()) {
            val path = Path().apply {
                // For a 200x50 px box, the tip is at (200, 25) and the base runs along x 186 from
                // y 15 to 35.
                moveTo(size.width, size.height * HEIGHT_COEFF_PATH)
                lineTo(size.width * WIDTH_COEFF_PATH, size.height * HEIGHT_COEFF_SECOND_PATH)
                lineTo(size.width * WIDTH_COEFF_PATH, size.height * HEIGHT_COEFF_FIRST_PATH)
                // The rectangle is a separate contour of the same path, so one fill covers both
                // arrow and body. Its default top radius is 0.05*200=10 by 0.2*50=10 px.
                addRoundRect(RoundRect(left = 0f,
                    top = 0f,
                    right = size.width * WIDTH_COEFF_PATH,
                    bottom = size.height,
                    topLeftCornerRadius = CornerRadius(
                        size.width * topLeftRadius[0],
                        size.height * topLeftRadius[1]
                    ),
                    topRightCornerRadius = CornerRadius(
                        size.width  * topRightRadius[0],
                        size.height * topRightRadius[1]
                    ),
                    bottomRightCornerRadius = CornerRadius(
                        size.width * bottomRightRadius[0],
                        size.height * bottomRightRadius[1]
                    ),
                    bottomLeftCornerRadius = CornerRadius(
                        size.width * bottomLeftRadius[0],
                        size.height * bottomLeftRadius[1]
                    )))
                close()
            }
            drawPath(
                path = path,
                brush = brush
            )
        }
        // This box is drawn after the Canvas, so the content appears on top of it. The outer box's
        // CenterStart alignment centres it vertically.
        Box(modifier = Modifier
            .fillMaxHeight(HEIGHT)
            .fillMaxWidth(WIDTH)
            .padding(start = dimensionResource(id = R.dimen._2sdp)),
            contentAlignment = alignment){
            content()
        }
    }

}

/**
 * A fixed size is needed because the shape has no size of its own.
 */
@Preview(name = "CloudArrowRightBlock")
@Composable
private fun PreviewCloudArrowRightBlock() {
    CloudArrowRightBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._47sdp))
            .width(dimensionResource(id = R.dimen._175sdp))
    ) {
        Text(
            text = "Text",
            color = Color.Black,
        )
    }
}
