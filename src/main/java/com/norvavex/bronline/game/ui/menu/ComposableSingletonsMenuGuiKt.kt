/*
 * Holds one shared composable lambda that draws the rounded close icon in white, labelled with the
 * localized close string for accessibility.
 */
package com.norvavex.bronline.game.ui.menu

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R

internal object ComposableSingletonsMenuGuiKt {
    /**
     * fillMaxSize(0.07f) takes 7% of the parent's width and height, so the icon scales with its
     * container.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.fillMaxSize(0.07f),
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = stringResource(R.string.common_close),
            tint = Color.White
        )
    }
}
