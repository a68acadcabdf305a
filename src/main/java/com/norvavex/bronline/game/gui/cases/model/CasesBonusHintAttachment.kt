package com.norvavex.bronline.game.gui.cases.model

import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString

/** The bonus hint: a banner, its title and four lines. */
data class CasesBonusHintAttachment(
    val bannerBitmap: Bitmap?,
    val topTitle: String,
    val textFirst: AnnotatedString,
    val textSecond: String,
    val textThird: AnnotatedString,
    val textFourth: AnnotatedString
)
