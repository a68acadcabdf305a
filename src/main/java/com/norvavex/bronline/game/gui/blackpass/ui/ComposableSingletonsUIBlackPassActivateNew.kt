package com.norvavex.bronline.game.gui.blackpass.ui

import androidx.compose.runtime.Composable
import com.norvavex.bronline.game.ui.blackpass.BlackPassActivateAnimateBgUi

/**
 * The object's val is built once, so every reference gets the same lambda instance.
 */
object `ComposableSingletons$UIBlackPassActivateNewKt` {
    // Shared composable that draws the animated activation background
    @Suppress("PropertyName")
    internal val animatedBackground: @Composable () -> Unit = {
        BlackPassActivateAnimateBgUi()
    }
}
