/*
 * Draws a button with a vertical gray gradient and a thin white border by passing its arguments to
 * ButtonContentBlock, plus a design-time preview of it.
 */
package com.norvavex.bronline.game.ui.widget.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.norvavex.bronline.R

/**
 * Arguments are renamed on the way through: stroke becomes border, pressedIsClicked becomes
 * isButtonEnabledState and isCanClick becomes isEnabled.
 */
@Composable
fun ButtonGrayGradient(
    modifier: Modifier? = Modifier,
    shape: RoundedCornerShape? = RoundedCornerShape(dimensionResource(R.dimen._3wdp)),
    brush: Brush? = Brush.verticalGradient(
        listOf(
            colorResource(id = R.color.gray_blue),
            colorResource(id = R.color.black_gray_blue_2)
        )
    ),
    stroke: BorderStroke? = BorderStroke(dimensionResource(R.dimen._1wdp), Color.White),
    animationClick: Boolean = true,
    pressedIsClicked: MutableState<Boolean>? = mutableStateOf(true),
    isCanClick: Boolean = true,
    isActive: Boolean = false,
    onClick: (() -> Unit)? = { },
    content: (@Composable (() -> Unit)),
) {

    // A null modifier falls back to the plain Modifier, and a null onClick turns into a click that
    // does nothing; the other nullable arguments are passed on unchanged.
    ButtonContentBlock(
        modifier = modifier ?: Modifier,
        shape = shape,
        brush = brush,
        border = stroke,
        animateClick = animationClick,
        isButtonEnabledState = pressedIsClicked,
        isEnabled = isCanClick,
        isActive = isActive,
        onClick = { onClick?.invoke() },
        content = { content() }
    )
}

@Preview(name = "ButtonGrayGradient")
@Composable
private fun PreviewButtonGrayGradient() {
    // Shows a square 30wdp button that is active, has click animation off and has no content.
    ButtonGrayGradient(
        modifier = Modifier.size(dimensionResource(R.dimen._30wdp)),
        onClick = { },
        animationClick = false,
        isActive = true,
        content = {})
}
