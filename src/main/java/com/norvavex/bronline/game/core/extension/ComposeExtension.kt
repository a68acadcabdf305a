package com.norvavex.bronline.game.core.extension

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Composes [content] only while [condition] holds.
 */
@Composable
fun IfTrue(condition: Boolean, content: @Composable () -> Unit) {
    if (condition) {
        content()
    }
}

/**
 * Composes [content] only while [condition] does not hold.
 */
@Composable
fun IfFalse(condition: Boolean, content: @Composable () -> Unit) {
    if (!condition) {
        content()
    }
}

/**
 * The pixel size of [dp] at the current density.
 */
@Composable
fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }

/**
 * A click without the ripple. A tap also clears the focus, so a text field loses it (and the
 * keyboard closes) when the player taps elsewhere.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val focusManager = LocalFocusManager.current
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled
    ) {
        focusManager.clearFocus()
        onClick()
    }
}

/**
 * A blurred glow of [color] drawn behind the node, [spreadRadius] larger than it on every side,
 * with rounded ends (a circle behind a square node).
 */
fun Modifier.shadow(
    color: Color,
    alpha: Float = 1f,
    blurRadius: Dp,
    spreadRadius: Dp = 0.dp
): Modifier = drawBehind {
    val spread = spreadRadius.toPx()
    val blur = blurRadius.toPx()
    val radius = minOf(size.width, size.height) / 2f + spread
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = color.copy(alpha = color.alpha * alpha).toArgb()
        if (blur > 0f) {
            frameworkPaint.maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
        }
        canvas.nativeCanvas.drawRoundRect(
            -spread,
            -spread,
            size.width + spread,
            size.height + spread,
            radius,
            radius,
            frameworkPaint
        )
    }
}
