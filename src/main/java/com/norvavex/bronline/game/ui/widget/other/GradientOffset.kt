/*
 * Turns a gradient direction into the endpoints a linear gradient needs. gradientOffset maps each
 * of the eight GradientAngle steps to a fixed start/end pair and uses infinity to stand for the
 * node's far edge. angleGradientBrush takes any angle in degrees and builds its shader only once
 * the node's size is known.
 */
package com.norvavex.bronline.game.ui.widget.other

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Start and end of a linear gradient across the whole node ([Offset.Infinite] components stand
 * for the node's far edge).
 */
data class GradientOffset(val start: Offset, val end: Offset)

/**
 * The diagonal steps run corner to corner, so on a non-square node CW45 follows the node's
 * diagonal rather than a true 45 degrees.
 */
fun gradientOffset(angle: GradientAngle): GradientOffset = when (angle) {
    GradientAngle.CW0 -> GradientOffset(Offset.Zero, Offset(Float.POSITIVE_INFINITY, 0f))
    GradientAngle.CW45 -> GradientOffset(Offset.Zero, Offset.Infinite)
    GradientAngle.CW90 -> GradientOffset(Offset.Zero, Offset(0f, Float.POSITIVE_INFINITY))
    GradientAngle.CW135 -> GradientOffset(Offset(Float.POSITIVE_INFINITY, 0f), Offset(0f, Float.POSITIVE_INFINITY))
    GradientAngle.CW180 -> GradientOffset(Offset(Float.POSITIVE_INFINITY, 0f), Offset.Zero)
    GradientAngle.CW225 -> GradientOffset(Offset.Infinite, Offset.Zero)
    GradientAngle.CW270 -> GradientOffset(Offset(0f, Float.POSITIVE_INFINITY), Offset.Zero)
    GradientAngle.CW315 -> GradientOffset(Offset(0f, Float.POSITIVE_INFINITY), Offset(Float.POSITIVE_INFINITY, 0f))
}

/**
 * A linear gradient of [colors] at [angleDegrees] (clockwise from left-to-right, 90 runs top to
 * bottom) spanning the node it fills.
 */
internal fun angleGradientBrush(colors: List<Color>, angleDegrees: Float): Brush = object : ShaderBrush() {
    // Called with the size of the area being filled, so the endpoints follow that size.
    override fun createShader(size: Size): Shader {
        val radians = Math.toRadians(angleDegrees.toDouble())
        val dx = cos(radians).toFloat()
        val dy = sin(radians).toFloat()
        // half is half of the node's extent projected onto the direction, so the gradient runs
        // exactly from one far corner to the other. For example, 200x100 at 0 degrees gives dx=1,
        // dy=0 and half=100, so the gradient runs from (0,50) to (200,50).
        val half = (abs(size.width * dx) + abs(size.height * dy)) / 2f
        val center = Offset(size.width / 2f, size.height / 2f)
        return LinearGradientShader(
            from = center - Offset(dx * half, dy * half),
            to = center + Offset(dx * half, dy * half),
            colors = colors
        )
    }
}
