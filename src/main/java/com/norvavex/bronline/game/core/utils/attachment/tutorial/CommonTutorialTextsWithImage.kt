package com.norvavex.bronline.game.core.utils.attachment.tutorial

import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString

/**
 * One page of a tutorial: a picture, a title, up to three paragraphs and the button's text.
 */
data class CommonTutorialTextsWithImage(
    val imageBitmap: Bitmap?,
    val title: AnnotatedString,
    val textFirst: AnnotatedString,
    val textSecond: AnnotatedString,
    val textThird: AnnotatedString? = null,
    val buttonText: String
)
