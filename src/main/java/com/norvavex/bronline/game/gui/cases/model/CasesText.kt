package com.norvavex.bronline.game.gui.cases.model

import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.game.core.utils.attachment.tutorial.CommonTutorialTextsWithImage

/**
 * The screen's texts: the four hint texts, the two lines of the error dialog and the tutorial's
 * pages.
 */
data class CasesText(
    val saleOneHintText: AnnotatedString = AnnotatedString(""),
    val saleTenHintText: AnnotatedString = AnnotatedString(""),
    val uniqueCaseHintText: AnnotatedString = AnnotatedString(""),
    val scaleHintText: AnnotatedString = AnnotatedString(""),
    val requestString1: AnnotatedString = AnnotatedString(""),
    val requestString2: AnnotatedString = AnnotatedString(""),
    val mainHintList: List<CommonTutorialTextsWithImage> = emptyList()
)
