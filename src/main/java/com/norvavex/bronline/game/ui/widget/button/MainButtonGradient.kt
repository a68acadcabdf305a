/*
 * Picks a red or grey gradient from isEnable and, when isPulsing is set, scales the whole button
 * with an endless pulse. The tap goes to ClickAnimateBlock, whose enabled value comes from the
 * same flag. The pulse animation exists only while isPulsing is true, and angleGradientBrush sets
 * the gradient direction from gradientAngle.
 */
package com.norvavex.bronline.game.ui.widget.button

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.other.angleGradientBrush

/** Largest scale of a pulsing button. */
private const val PULSE_SCALE = 1.05f

/** One way of a pulse. */
private const val PULSE_MILLIS = 600

/**
 * The main action button: [text] on a red gradient at [gradientAngle] degrees, grey while not
 * enabled ([isEnable]); [isPulsing] makes it breathe to draw the eye.
 */
@Composable
fun MainButtonGradient(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, textAlign = TextAlign.Center),
    maxLines: Int = 1,
    gradientAngle: Float = 90f,
    isPulsing: Boolean = false,
    isEnable: Boolean = true,
    onClick: () -> Unit
) {
    // The grey colours only change the look; clicks are blocked separately through enabled =
    // isEnable further down.
    val colors = if (isEnable) {
        listOf(colorResource(R.color.red), colorResource(R.color.dark_red))
    } else {
        listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue_2))
    }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    // The transition is created inside this branch, so it is in composition only while isPulsing
    // is true; switching pulsing off removes it and the scale jumps straight to 1f without easing
    // back.
    val pulse = if (isPulsing) {
        val transition = rememberInfiniteTransition(label = "MainButtonGradient pulse")
        // Each tween lasts PULSE_MILLIS (600 ms), and RepeatMode.Reverse plays it backward next,
        // so one grow-and-shrink cycle from 1f to 1.05f and back takes 1200 ms.
        val scale by transition.animateFloat(
            initialValue = 1f,
            targetValue = PULSE_SCALE,
            animationSpec = infiniteRepeatable(tween(PULSE_MILLIS), RepeatMode.Reverse),
            label = "MainButtonGradient pulse scale"
        )
        scale
    } else {
        1f
    }

    // scale comes before background, so the gradient and the text grow together. scale changes
    // only drawing, not the space the layout reserves, so at 1.05 the button reaches 2.5% of its
    // size past each edge and can overlap its neighbours.
    ClickAnimateBlock(
        modifier = modifier
            .scale(pulse)
            .background(angleGradientBrush(colors, gradientAngle), shape),
        enabled = isEnable,
        onClick = onClick
    ) {
        // Text that does not fit within maxLines (one by default) ends in "…".
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._8wdp)),
            style = textStyle,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis
        )
    }
}
