/*
 * Wraps ButtonContentBlock as a category tile with a fixed thin white_25 border and maps
 * isSelected onto its isActive. A design preview shows one tile.
 */
package com.norvavex.bronline.game.ui.widget.block.item

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.FigmaLargePreview
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock

/**
 * A category tile: [content] on the grey button face, with a yellow border while
 * [isSelected]; a tap calls [onClick].
 */
@Composable
fun CommonCategoryItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The border passed here is the same whether the tile is selected or not; only isActive
    // carries the selection.
    ButtonContentBlock(
        modifier = modifier,
        border = BorderStroke(dimensionResource(R.dimen._1wdp), colorResource(R.color.white_25)),
        isActive = isSelected,
        onClick = onClick,
        content = content
    )
}

@FigmaLargePreview
@Composable
private fun PreviewCommonCategoryItem() {
    // A _120wdp square tile with a no-op click, used only by the preview.
    CommonCategoryItem(
        modifier = Modifier.size(dimensionResource(R.dimen._120wdp)),
        onClick = {},
        content = `ComposableSingletons$CommonCategoryItemKt`.previewContent
    )
}
