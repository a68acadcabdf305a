/*
 * Draws the category column: an arrow area above and below, with a square button per category
 * between them, all sharing the column's width. The arrows and buttons only report taps. The
 * selection comes back in through categories, so this view never moves the selection itself.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.craft.Categories
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient

/**
 * The column of categories between an arrow up ([onArrowTopClick]) and an arrow down
 * ([onArrowBottomClick]), which step the selection; each category is a square button showing its
 * initial, the selected one active.
 */
@Composable
fun CraftCategoriesBlock(
    modifier: Modifier,
    categories: List<Categories>,
    onArrowBottomClick: () -> Unit,
    onArrowTopClick: () -> Unit,
    onCategoryClick: (Categories, Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The arrow areas are full width but only 20wdp high, while category buttons are square
        // through aspectRatio(1f), so the column's width sets their height.
        ClickAnimateBlock(
            modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._20wdp)),
            onClick = onArrowTopClick
        ) {
            Icon(imageVector = Icons.Filled.KeyboardArrowUp, contentDescription = null, tint = Color.White)
        }
        // The index is the position in this list, passed along with the category so the handler
        // does not have to search for it.
        categories.forEachIndexed { index, category ->
            ButtonGrayGradient(
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                isActive = category.isSelected,
                onClick = { onCategoryClick(category, index) }
            ) {
                // Only the first character of the name is shown; an empty name gives an empty
                // button.
                Text(
                    text = category.name.take(1),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
                )
            }
        }
        ClickAnimateBlock(
            modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._20wdp)),
            onClick = onArrowBottomClick
        ) {
            Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = Color.White)
        }
    }
}
