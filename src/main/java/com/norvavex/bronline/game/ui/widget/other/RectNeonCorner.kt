package com.norvavex.bronline.game.ui.widget.other

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Lowest glow of an animated frame, as a share of its shadowAlpha. */
private const val ANIMATED_MIN_ALPHA = 0.4f

/** One way of the glow's pulse. */
private const val GLOW_PULSE_MILLIS = 900

/**
 * A glowing rounded frame: a [strokeWidth] px line of [color] with a blurred glow of
 * [shadowColor] ([blurRadius], [shadowAlpha]) around it; each colour stands in for the other when
 * left unspecified. The frame lies [holeOffset] px inside the node. With [lengthStraightCorner]
 * above zero only the corners are drawn, each with straight arms of that length (px).
 * [isNeedToAnimate] makes the glow pulse.
 */
@Composable
fun RectNeonCorner(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    holeOffset: Float = 0f,
    shadowColor: Color = Color.Unspecified,
    lengthStraightCorner: Float = 0f,
    cornerRadius: Dp,
    strokeWidth: Float,
    shadowAlpha: Float,
    blurRadius: Dp = 0.dp,
    isNeedToAnimate: Boolean = false
) {
    val glowAlpha = if (isNeedToAnimate) {
        val transition = rememberInfiniteTransition(label = "RectNeonCorner glow")
        val animated by transition.animateFloat(
            initialValue = shadowAlpha * ANIMATED_MIN_ALPHA,
            targetValue = shadowAlpha,
            animationSpec = infiniteRepeatable(tween(GLOW_PULSE_MILLIS), RepeatMode.Reverse),
            label = "RectNeonCorner glow alpha"
        )
        animated
    } else {
        shadowAlpha
    }
    val lineColor = color.takeOrElse { shadowColor }
    val glowColor = shadowColor.takeOrElse { color }

    Canvas(modifier = modifier) {
        val rect = Rect(Offset(holeOffset, holeOffset), Size(size.width - holeOffset * 2, size.height - holeOffset * 2))
        val radius = cornerRadius.toPx()
        val path = if (lengthStraightCorner > 0f) {
            cornerPath(rect, radius, lengthStraightCorner)
        } else {
            Path().apply { addRoundRect(RoundRect(rect, CornerRadius(radius))) }
        }
        drawIntoCanvas { canvas ->
            if (glowColor.isSpecified && glowAlpha > 0f) {
                val glow = Paint().apply {
                    style = PaintingStyle.Stroke
                    this.strokeWidth = strokeWidth + blurRadius.toPx()
                    this.color = glowColor.copy(alpha = glowColor.alpha * glowAlpha)
                }
                val blur = blurRadius.toPx()
                if (blur > 0f) {
                    glow.asFrameworkPaint().maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
                }
                canvas.drawPath(path, glow)
            }
            if (lineColor.isSpecified) {
                canvas.drawPath(path, Paint().apply {
                    style = PaintingStyle.Stroke
                    this.strokeWidth = strokeWidth
                    this.color = lineColor
                })
            }
        }
    }
}

/**
 * The four corners of [rect]: each an arc of [radius] with straight arms of [arm] along both
 * edges.
 */
private fun cornerPath(rect: Rect, radius: Float, arm: Float): Path = Path().apply {
    val diameter = radius * 2
    // top-left
    moveTo(rect.left, rect.top + radius + arm)
    lineTo(rect.left, rect.top + radius)
    arcTo(Rect(rect.left, rect.top, rect.left + diameter, rect.top + diameter), 180f, 90f, false)
    lineTo(rect.left + radius + arm, rect.top)
    // top-right
    moveTo(rect.right - radius - arm, rect.top)
    lineTo(rect.right - radius, rect.top)
    arcTo(Rect(rect.right - diameter, rect.top, rect.right, rect.top + diameter), 270f, 90f, false)
    lineTo(rect.right, rect.top + radius + arm)
    // bottom-right
    moveTo(rect.right, rect.bottom - radius - arm)
    lineTo(rect.right, rect.bottom - radius)
    arcTo(Rect(rect.right - diameter, rect.bottom - diameter, rect.right, rect.bottom), 0f, 90f, false)
    lineTo(rect.right - radius - arm, rect.bottom)
    // bottom-left
    moveTo(rect.left + radius + arm, rect.bottom)
    lineTo(rect.left + radius, rect.bottom)
    arcTo(Rect(rect.left, rect.bottom - diameter, rect.left + diameter, rect.bottom), 90f, 90f, false)
    lineTo(rect.left, rect.bottom - radius - arm)
}
