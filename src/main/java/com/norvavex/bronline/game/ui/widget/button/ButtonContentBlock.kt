package com.norvavex.bronline.game.ui.widget.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.other.angleGradientBrush
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The game's square button: [content] on a gradient ([brush], or [startColor] to [endColor] at
 * [angle] degrees) in [shape] (3wdp corners) with [border]; an active button ([isActive]) gets a
 * yellow border instead.
 *
 * It shrinks while pressed ([animateClick]). A click first calls [onTurnActiveImageChanging]
 * when [animateLoading] is set (for example to show the blocking loader), then [onClick] after
 * [delayMillis]. An invisible button ([isVisible] false) keeps its place but neither shows nor
 * answers. [isButtonEnabledState] is shared with the other buttons of the screen, see
 * [ClickAnimateBlock].
 */
@Composable
fun ButtonContentBlock(
    modifier: Modifier = Modifier,
    startColor: Color = colorResource(R.color.gray_blue),
    endColor: Color = colorResource(R.color.black_gray_blue_2),
    angle: Float = 90f,
    brush: Brush? = null,
    shape: Shape? = null,
    border: BorderStroke? = null,
    isVisible: Boolean = true,
    isEnabled: Boolean = true,
    isActive: Boolean = false,
    isButtonEnabledState: MutableState<Boolean>? = null,
    animateClick: Boolean = true,
    animateLoading: Boolean = false,
    isHapticFeedbackEnabled: Boolean = false,
    delayMillis: Int = 0,
    onTurnActiveImageChanging: () -> Unit = {},
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val buttonShape = shape ?: RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    val buttonBrush = brush ?: angleGradientBrush(listOf(startColor, endColor), angle)
    val buttonBorder = if (isActive) {
        BorderStroke(dimensionResource(R.dimen._1wdp), colorResource(R.color.yellow))
    } else {
        border
    }
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()

    ClickAnimateBlock(
        modifier = modifier
            .alpha(if (isVisible) 1f else 0f)
            .clip(buttonShape)
            .background(buttonBrush, buttonShape)
            .then(if (buttonBorder != null) Modifier.border(buttonBorder, buttonShape) else Modifier),
        enabled = isEnabled && isVisible,
        isButtonEnabledState = isButtonEnabledState,
        animateClick = animateClick,
        onClick = {
            if (isHapticFeedbackEnabled) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            if (animateLoading) {
                onTurnActiveImageChanging()
            }
            if (delayMillis > 0) {
                // On the main thread's clock, as ClickAnimateBlock's release.
                coroutineScope.launch(Dispatchers.Main) {
                    delay(delayMillis.toLong())
                    onClick()
                }
            } else {
                onClick()
            }
        },
        content = content
    )
}
