/*
 * Adds one plain space character to an annotated string builder.
 */
package com.norvavex.bronline.game.core.extension

import androidx.compose.ui.text.AnnotatedString

fun AnnotatedString.Builder.appendSpace() {
    append(' ')
}
