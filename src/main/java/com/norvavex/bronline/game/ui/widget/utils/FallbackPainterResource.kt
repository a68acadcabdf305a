package com.norvavex.bronline.game.ui.widget.utils

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * [painterResource] for [id], or an empty (transparent) painter when the app has no drawable
 * with that id.
 */
@Composable
fun fallbackPainterResource(@DrawableRes id: Int): Painter {
    val resources = LocalContext.current.resources
    val isDrawable = remember(id) {
        runCatching { resources.getResourceTypeName(id) == "drawable" }.getOrDefault(false)
    }
    return if (isDrawable) {
        painterResource(id)
    } else {
        remember { ColorPainter(Color.Transparent) }
    }
}
