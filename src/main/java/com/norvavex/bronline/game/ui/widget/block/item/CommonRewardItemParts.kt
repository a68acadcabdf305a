package com.norvavex.bronline.game.ui.widget.block.item

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.ui.widget.utils.fallbackPainterResource

/**
 * Shows [image], a drawable id (Int), a Bitmap or the path of an image file, and reports the
 * loaded picture through [onBitmapLoaded] (once per image). Anything else shows nothing.
 */
@Composable
fun UniversalImage(
    image: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    onBitmapLoaded: (ImageBitmap) -> Unit = {}
) {
    val context = LocalContext.current
    val imageBitmap = remember(image) {
        when (image) {
            is Int -> ContextCompat.getDrawable(context, image)?.toBitmap()?.asImageBitmap()
            is Bitmap -> image.asImageBitmap()
            is String -> BitmapFactory.decodeFile(image)?.asImageBitmap()
            else -> null
        }
    }
    if (imageBitmap == null) {
        Box(modifier = modifier)
        return
    }
    LaunchedEffect(imageBitmap) {
        onBitmapLoaded(imageBitmap)
    }
    Image(
        bitmap = imageBitmap,
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
}

/**
 * [bitmap1] with [bitmap2] and then [bitmap3] drawn over it, each stretched to [bitmap1]'s size.
 */
fun mergeBitmaps(bitmap1: Bitmap, bitmap2: Bitmap, bitmap3: Bitmap?): ImageBitmap {
    val result = bitmap1.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(result)
    val bounds = Rect(0, 0, result.width, result.height)
    canvas.drawBitmap(bitmap2, null, bounds, null)
    bitmap3?.let { canvas.drawBitmap(it, null, bounds, null) }
    return result.asImageBitmap()
}

/**
 * The check mark of a received reward, tinted [colorForCheckImage].
 */
@Composable
fun IconIsReceived(modifier: Modifier, colorForCheckImage: Color) {
    Icon(
        painter = fallbackPainterResource(R.drawable.ic_check_correct),
        contentDescription = null,
        modifier = modifier,
        tint = colorForCheckImage
    )
}

/**
 * The highlight area of a reward: exactly over the prize image ([containerSmallItem]), under the
 * card that follows it.
 */
@Composable
fun LottieAnimationLayout(
    scope: ConstraintLayoutScope,
    selectedImage: ConstrainedLayoutReference,
    containerSmallItem: ConstrainedLayoutReference
) {
    with(scope) {
        Box(
            modifier = Modifier.constrainAs(selectedImage) {
                centerTo(containerSmallItem)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
        )
    }
}

/**
 * The prize picture inside the reward card. The loaded picture goes into [prizeImageState]; an
 * epic-frame reward stores it merged with the VIP frame (the raw picture while the frame is not
 * loaded).
 */
@Composable
fun RewardCardContent(
    prizeItem: CommonRewardModel,
    bgRewardFrameVipPlatinumBitmap: Bitmap?,
    prizeImageState: MutableState<ImageBitmap?>
) {
    UniversalImage(
        image = prizeItem.image,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds,
        onBitmapLoaded = if (prizeItem.isEpicFrameReward) {
            { imageBitmap ->
                bgRewardFrameVipPlatinumBitmap?.let {
                    prizeImageState.value = mergeBitmaps(
                        bitmap1 = imageBitmap.asAndroidBitmap(),
                        bitmap2 = it,
                        bitmap3 = null
                    )
                } ?: run {
                    prizeImageState.value = imageBitmap
                }
            }
        } else {
            {
                prizeImageState.value = it
            }
        }
    )
}
