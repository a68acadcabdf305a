package com.norvavex.bronline.game.ui.widget.other

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.norvavex.bronline.game.core.enums.SideEnum

/**
 * A round glow of radius [width] px: the colour stops of [listColor] run from its centre to its
 * edge. [type] places the centre: the middle of the node or the middle of its bottom edge.
 */
@Composable
fun GradientSphere(
    modifier: Modifier = Modifier,
    type: SideEnum,
    listColor: Array<Pair<Float, Color>>,
    alpha: Float = 1f,
    width: Float
) {
    Canvas(modifier = modifier) {
        val center = when (type) {
            SideEnum.CENTER -> Offset(size.width / 2f, size.height / 2f)
            SideEnum.BOTTOM_CENTER -> Offset(size.width / 2f, size.height)
        }
        drawCircle(
            brush = Brush.radialGradient(colorStops = listColor, center = center, radius = width),
            radius = width,
            center = center,
            alpha = alpha
        )
    }
}
