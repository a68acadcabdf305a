package com.norvavex.bronline.game.ui.widget.block.cloud

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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
 * CloudArrowBottomBlock
 * This block creates a visual cloud-like element with an arrow pointing downward.
 * It provides a specific shape and optional brush for rendering.
 *
 * @param modifier A modifier to apply to the block.
 * @param brush A brush to fill the shape. Defaults to a vertical gradient from transparent to black_gray_blue.
 * @param content The content to display within the block.
 */
@Composable
fun CloudArrowBottomBlock(
    modifier: Modifier = Modifier,
    brush: Brush = Brush.verticalGradient(listOf(Color.Transparent, colorResource(id = R.color.black_gray_blue))),
    content: @Composable () -> Unit
) {
    // Create a box with a top-centered alignment
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier
    ) {
        // Create a canvas to draw the cloud-like shape
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Create a path to define the shape
            val path = Path()
            // Add a rounded rectangle to the path
            path.addRoundRect(
                RoundRect(
                    left = 0f,
                    top = 0f,
                    right = size.width,
                    bottom = size.height * HEIGHT_COEFF_PATH,  // Adjust the height based on HEIGHT_COEFF_PATH
                    topLeftCornerRadius = CornerRadius(size.width * 0f, size.height * 0f),
                    topRightCornerRadius = CornerRadius(size.width * 0f, size.height * 0f),
                    bottomRightCornerRadius = CornerRadius(
                        size.width * WIDTH_COEFF_ROUND_RECT,
                        size.height * HEIGHT_COEFF_ROUND_RECT
                    ),
                    bottomLeftCornerRadius = CornerRadius(
                        size.width * WIDTH_COEFF_ROUND_RECT,
                        size.height * HEIGHT_COEFF_ROUND_RECT
                    )
                )
            )
            // Move to a specific point and draw lines to create the arrow shape
            path.moveTo(size.width * WIDTH_COEFF_PATH, size.height)
            // The arrow is a triangle with its tip at the bottom center and its base on the body's
            // bottom edge. For 175 by 47, the tip is at (87.5, 47) and the base runs from x 101.5
            // to 73.5 at y 37.6.
            path.lineTo(size.width * WIDTH_COEFF_SECOND_PATH, size.height * HEIGHT_COEFF_PATH)
            path.lineTo(size.width * WIDTH_COEFF_THIRD_PATH, size.height * HEIGHT_COEFF_PATH)
            path.close()

            // Draw the path on the canvas using the specified brush
            drawPath(path, brush)
        }
        // Create a nested box with specified height and width for the content
        Box(
            modifier = Modifier
                .fillMaxHeight(HEIGHT_COEFF_PATH)
                .fillMaxWidth(WIDTH),
            contentAlignment = Alignment.Center,
            content = { content() }
        )
    }
}

/**
 * The body fills the top 80% of the height and the arrow takes the rest. The content box reuses
 * this fraction, so content never overlaps the arrow.
 */
private const val HEIGHT_COEFF_PATH = 0.8f
/**
 * Bottom corner radii scale with size. For 175 by 47 they are 8.75 by 9.4, which keeps the arrow
 * base on the straight part of the bottom edge.
 */
private const val HEIGHT_COEFF_ROUND_RECT = 0.2f

private const val WIDTH = 0.98f
private const val WIDTH_COEFF_PATH = 0.5f
/**
 * 0.58 and 0.42 are symmetric about 0.5, so the arrow points straight down.
 */
private const val WIDTH_COEFF_SECOND_PATH = 0.58f
private const val WIDTH_COEFF_THIRD_PATH = 0.42f
private const val WIDTH_COEFF_ROUND_RECT = 0.05f

@Preview(name = "CloudArrowBottomBlock")
@Composable
private fun PreviewCloudArrowBottomBlock() {
    // Empty content shows only the shape with the default gradient.
    CloudArrowBottomBlock(
        modifier = Modifier
            .height(dimensionResource(R.dimen._47sdp))
            .width(dimensionResource(R.dimen._175sdp)),
        content = {
        },
    )
}
