/*
 * Draws a yellow radial glow that fills its parent and grows from 0.3 to full scale over 800 ms
 * when it first enters composition.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import com.norvavex.bronline.R

/** The glow behind the premium activation: it grows from the middle once shown. */
@Composable
fun BlackPassActivateAnimateBgUi() {
    // isShown is remembered and starts false, so the first frame draws the glow at 0.3 scale, and
    // recomposition does not restart the growth; only leaving and re-entering composition does.
    var isShown by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(targetValue = if (isShown) 1f else 0.3f, animationSpec = tween(ANIMATION_MS))
    // LaunchedEffect(Unit) runs once after the first composition. Flipping the flag there makes
    // animateFloatAsState tween from 0.3 to 1 instead of starting at 1.
    LaunchedEffect(Unit) { isShown = true }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // graphicsLayer scales only the drawing, around its centre by default, so the box
                // keeps its full layout size while the glow grows.
                scaleX = scale
                scaleY = scale
            }
            .background(Brush.radialGradient(listOf(colorResource(R.color.yellow), Color.Transparent)))
    )
}

private const val ANIMATION_MS = 800
