package com.norvavex.bronline.game.ui.widget.shape

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    /**
     * Each lambda is a single instance held in an object, so every use shares it.
     */
    object TrapezoidShapeKt {
        // Empty content used by the trapezoid shape preview
        val `emptyContent`: @Composable () -> Unit = @Composable {}
    }
}
