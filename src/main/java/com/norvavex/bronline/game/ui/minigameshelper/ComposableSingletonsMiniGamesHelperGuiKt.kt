/*
 * Supplies one shared composable lambda that draws the rounded close drawable at its natural size,
 * with no tint, sizing modifier or accessibility label.
 */
package com.norvavex.bronline.game.ui.minigameshelper

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

internal object ComposableSingletonsMiniGamesHelperGuiKt {
    val closeIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = null
        )
    }
}
