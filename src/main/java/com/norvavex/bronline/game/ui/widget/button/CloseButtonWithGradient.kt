/*
 * Draws a fixed 43wdp tile with a diagonal dark-to-transparent gradient and a close icon. The
 * whole tile is the tap target handed to ClickAnimateBlock.
 */
package com.norvavex.bronline.game.ui.widget.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The close "x" of a screen's top-end corner, on a dark gradient that fades toward the screen
 * with only the bottom-start corner rounded.
 */
@Composable
fun CloseButtonWithGradient(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Only bottomStart is rounded; the other three corners stay square so the tile meets the
    // screen's top and end edges flush.
    val shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = dimensionResource(R.dimen._11wdp)
    )
    // The gradient runs from (infinite x, 0) to (0, infinite y); Compose clamps infinite offsets
    // to the drawn size, so the colour is darkest at the top-end corner and fully transparent at
    // the bottom-start. transformOrigin (1, 0) anchors ClickAnimateBlock's transform at that
    // top-end corner.
    ClickAnimateBlock(
        modifier = modifier
            .size(dimensionResource(R.dimen._43wdp))
            .background(
                Brush.linearGradient(
                    listOf(colorResource(R.color.black_gray_blue), Color.Transparent),
                    start = Offset(Float.POSITIVE_INFINITY, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                ),
                shape
            ),
        transformOrigin = TransformOrigin(1f, 0f),
        onClick = onClick
    ) {
        // The icon has a string-resource contentDescription, so accessibility services can
        // announce it.
        Icon(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = stringResource(R.string.common_close),
            modifier = Modifier.size(dimensionResource(R.dimen._20wdp)),
            tint = Color.White
        )
    }
}
