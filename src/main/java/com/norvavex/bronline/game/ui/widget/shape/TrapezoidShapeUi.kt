/*
 * Defines a trapezoid outline that can be used wherever Compose takes a Shape, plus a preview that
 * renders it.
 */
package com.norvavex.bronline.game.ui.widget.shape

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A trapezoid standing on its long side: the top edge is [topInsetFraction] of the width shorter
 * at each end.
 */
class TrapezoidShape(private val topInsetFraction: Float = 0.15f) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Generic(
            Path().apply {
                // With a width of 120 and the default 0.15, the top edge runs from x=18 to x=102
                // while the bottom spans 0 to 120. At 0.5 the two top points meet.
                moveTo(size.width * topInsetFraction, 0f)
                lineTo(size.width * (1f - topInsetFraction), 0f)
                lineTo(size.width, size.height)
                lineTo(0f, size.height)
                // close joins the bottom-left point back to the start, which draws the left slant.
                close()
            }
        )
}

/**
 * Preview of the default shape on a grey 120x40 dp surface.
 */
@Preview(name = "TrapezoidShape")
@Composable
private fun PreviewTrapezoidShape() {
    Surface(
        modifier = Modifier.size(120.dp, 40.dp),
        shape = TrapezoidShape(),
        color = Color.Gray,
        content = ComposableSingletons.TrapezoidShapeKt.emptyContent
    )
}
