package com.norvavex.bronline.game.ui.widget.other

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norvavex.bronline.game.core.extension.noRippleClickable

/**
 * A dialog drawn in the screen itself: [content] over a full-screen [backgroundColor] scrim that
 * takes the taps, so nothing under it answers.
 */
@Composable
fun FakeDialog(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .noRippleClickable { },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
