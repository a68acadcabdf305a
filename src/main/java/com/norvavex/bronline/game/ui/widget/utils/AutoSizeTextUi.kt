package com.norvavex.bronline.game.ui.widget.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A value that Compose treats as unchanging (a list of sizes, for one), so passing it does not
 * make a composable restart.
 */
@Immutable
data class ImmutableWrapper<T>(val value: T)

fun <T> T.toImmutableWrapper(): ImmutableWrapper<T> = ImmutableWrapper(this)

/** Sizes tried when the caller gives none, largest first. */
private val defaultAutoSizes = listOf(24.sp, 20.sp, 18.sp, 16.sp, 14.sp, 12.sp, 10.sp, 8.sp, 6.sp)

/**
 * [text] in the largest of [sizes] at which it fits the available space in [maxLines] lines (the
 * smallest size when none fits), placed by [textAlign].
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    sizes: ImmutableWrapper<List<TextUnit>>? = null,
    textAlign: Alignment = Alignment.Center,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default
) {
    val candidates = remember(sizes) {
        (sizes?.value ?: defaultAutoSizes).sortedByDescending { it.value }
    }
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier, contentAlignment = textAlign) {
        val limits = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
        val fontSize = candidates.firstOrNull { size ->
            val result = measurer.measure(
                text = text,
                style = style.copy(fontSize = size),
                maxLines = maxLines,
                constraints = Constraints(maxWidth = limits.maxWidth)
            )
            !result.hasVisualOverflow && result.size.height <= limits.maxHeight
        } ?: candidates.last()
        Text(text = text, style = style.copy(fontSize = fontSize), maxLines = maxLines)
    }
}

@Preview(name = "AutoSizeText")
@Composable
private fun PreviewAutoSizeText() {
    Box {
        ComposableSingletons.AutoSizeTextKt.surfaceAutoSizeTextSample()
    }
}

@Preview(name = "AutoSizeText sizes")
@Composable
private fun PreviewAutoSizeTextSizes() {
    Box {
        ComposableSingletons.AutoSizeTextKt.surfaceAutoSizeTextSizes()
    }
}
