/*
 * Lays out children in a Compose Row packed to the start and aligned to the top, so callers pass
 * only a modifier and the children.
 */
package com.norvavex.bronline.game.ui.widget.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun RowBlock(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = { content() }
    )
}

@Preview(name = "RowBlock")
@Composable
private fun PreviewRowBlock() {
    RowBlock(content = {})
}
