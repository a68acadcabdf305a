package com.norvavex.bronline.game.core.extension

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * Reads the string as HTML: `<font color=#RRGGBB>`, `<b>`, `<i>`, `<u>` become spans. Line breaks
 * written as `\n` stay line breaks.
 */
fun String.htmlTextToAnnotatedString(): AnnotatedString =
    AnnotatedString.fromHtml(replace("\n", "<br>"))
