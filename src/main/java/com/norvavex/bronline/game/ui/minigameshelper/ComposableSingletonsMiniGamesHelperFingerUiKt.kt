/*
 * Keeps one reusable composable lambda that fills its slot with the tap drawable;
 * MiniGamesHelperFingerUI uses it as its tap button's content.
 */
package com.norvavex.bronline.game.ui.minigameshelper

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

internal object ComposableSingletonsMiniGamesHelperFingerUiKt {
    /**
     * A null contentDescription marks the image as decorative for accessibility services.
     */
    val tapImage: @Composable () -> Unit = {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(R.drawable.tap),
            contentDescription = null
        )
    }
}
