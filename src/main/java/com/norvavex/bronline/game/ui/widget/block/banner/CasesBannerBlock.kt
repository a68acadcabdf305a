/*
 * Shows a banner bitmap cropped to fill a box sized by the caller, with a close button laid over
 * its top-end corner.
 */
package com.norvavex.bronline.game.ui.widget.block.banner

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * A cases banner: the picture [banner] with the close "x" ([onCloseClick]) at its top-end
 * corner.
 */
@Composable
fun CasesBannerBlock(
    modifier: Modifier = Modifier,
    banner: Bitmap?,
    onCloseClick: () -> Unit
) {
    Box(modifier = modifier) {
        // Crop scales the picture to cover the whole box and cuts off the overflow, so the box's
        // size comes only from modifier.
        ImageBitmap(
            bitmap = banner,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Composed after the image, so it is drawn above it and gets the taps at that corner.
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier.align(Alignment.TopEnd),
            content = ComposableSingletonsCasesBannerBlockKt.lambda_1164085824
        )
    }
}
