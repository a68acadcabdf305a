package com.norvavex.bronline.game.ui.widget.block

import android.view.SoundEffectConstants
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import com.norvavex.bronline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Scale of a pressed block. */
internal const val PRESSED_SCALE = 0.92f

/** How long a click keeps every block that shares its enabled state disabled. */
internal const val CLICK_BLOCKING_MILLIS = 300L

/**
 * A click area that shrinks toward [transformOrigin] while pressed ([animateClick]) and, with
 * [overlayColor], darkens its content meanwhile.
 *
 * Blocks that share [isButtonEnabledState] take one click at a time: a click switches the state
 * off, so none of them answers, and back on after [CLICK_BLOCKING_MILLIS]. [isSoundEnabled] plays
 * the system click sound.
 */
@Composable
fun ClickAnimateBlock(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isButtonEnabledState: MutableState<Boolean>? = null,
    animateClick: Boolean = true,
    overlayColor: Boolean = false,
    isSoundEnabled: Boolean = false,
    transformOrigin: TransformOrigin = TransformOrigin.Center,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (animateClick && isPressed) PRESSED_SCALE else 1f,
        label = "ClickAnimateBlock scale"
    )
    val view = LocalView.current
    val coroutineScope = rememberCoroutineScope()
    val isClickable = enabled && (isButtonEnabledState?.value ?: true)

    Box(
        modifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                this.transformOrigin = transformOrigin
            }
            .then(modifier)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isClickable
            ) {
                if (isSoundEnabled) {
                    view.playSoundEffect(SoundEffectConstants.CLICK)
                }
                isButtonEnabledState?.let { state ->
                    state.value = false
                    // The main thread's clock: the composition's own dispatcher has no timer, so
                    // its delay would run on a background timer thread.
                    coroutineScope.launch(Dispatchers.Main) {
                        delay(CLICK_BLOCKING_MILLIS)
                        state.value = true
                    }
                }
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        content()
        if (overlayColor && isPressed) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(colorResource(R.color.total_black_50))
            )
        }
    }
}
