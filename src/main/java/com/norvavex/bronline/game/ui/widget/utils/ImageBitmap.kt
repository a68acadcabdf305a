/*
 * Wraps Compose's Image so that a platform Bitmap that may still be null can be passed in
 * directly. A null bitmap keeps the layout space empty; a loaded one is converted once per
 * instance and drawn centred.
 */
package com.norvavex.bronline.game.ui.widget.utils

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale

/**
 * Draws an Android [bitmap]; while it is null (not loaded yet) the place stays empty.
 */
@Composable
fun ImageBitmap(
    bitmap: Bitmap?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
) {
    // The empty Box still applies the caller's modifier, so size and placement hold while nothing
    // is drawn.
    if (bitmap == null) {
        Box(modifier = modifier)
        return
    }
    // The conversion is remembered per bitmap instance. A new Bitmap object gets a new wrapper,
    // while recomposing with the same object reuses the old one.
    val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }
    // Alignment is fixed at centre; the other drawing options pass through as given.
    Image(
        bitmap = imageBitmap,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = Alignment.Center,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}
