/*
 * Draws the craft screen's filter panel from a list of filter items the caller owns. The panel
 * keeps no state of its own, so any change in how it looks comes from the caller passing new
 * arguments after one of the callbacks fires. This covers the panel appearing and a box getting
 * ticked. The generic item type lets the checkbox callback hand back the caller's own item object
 * rather than a position. From top to bottom, the panel holds a header with title, reset and
 * close, then one row per item, then the apply button.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient

/** An entry of [CraftFilterBlock]: its name and whether it is checked. */
interface CraftFilterItem {
    /**
     * Shown unchanged as the row's label beside the checkbox.
     */
    val name: String
    /**
     * Only read here, never changed. A tapped box changes its look only after the caller supplies
     * an item whose flag has changed.
     */
    val isSelected: Boolean
}

/**
 * The filter panel, shown while [isNeedToShowFilter]: a checkbox per filter
 * ([onFilterCheckboxClick]), a reset ([onRefreshFilterButtonClick]), the apply button
 * ([onFilterButtonShowOrApplyClick]) and a close cross ([onCloseFilterClick], by default the same
 * as applying).
 */
@Composable
fun <T : CraftFilterItem> CraftFilterBlock(
    filterList: List<T>,
    isNeedToShowFilter: Boolean,
    onRefreshFilterButtonClick: () -> Unit,
    onFilterButtonShowOrApplyClick: () -> Unit,
    onCloseFilterClick: () -> Unit = onFilterButtonShowOrApplyClick,
    onFilterCheckboxClick: (T) -> Unit
) {
    // When hidden, nothing is composed at all. No callback can fire and the panel takes no space.
    if (!isNeedToShowFilter) return
    // One shape is shared by the background and the border, so their rounded corners line up.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._6wdp))
    // Background, border and the empty click handler come before the padding. They therefore cover
    // the whole 200wdp panel, including its 8wdp inner margin. The empty handler means a tap on
    // the panel's blank area runs no action.
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen._200wdp))
            .background(colorResource(R.color.black_gray_blue_2), shape)
            .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.gray_blue), shape)
            .noRippleClickable {}
            .padding(dimensionResource(R.dimen._8wdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
    ) {
        // The title takes weight 1f, which pushes reset and the close cross to the end of the
        // header.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.craft_filter),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
            )
            ClickAnimateBlock(onClick = onRefreshFilterButtonClick) {
                Text(
                    text = stringResource(R.string.craft_filter_reset),
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.accent))
                )
            }
            // Padding precedes size, so the cross keeps an 18wdp square and sits 8wdp after the
            // reset text.
            ClickAnimateBlock(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen._8wdp))
                    .size(dimensionResource(R.dimen._18wdp)),
                onClick = onCloseFilterClick
            ) {
                Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.White)
            }
        }
        // Each row is clickable across its full width, label included. It passes back the item
        // object itself, not its position.
        filterList.forEach { filter ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable { onFilterCheckboxClick(filter) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The order is border, then padding, then background, so the accent fill is drawn
                // inside a 3wdp gap. On the 13wdp box, a ticked filter shows a 7wdp square (13 −
                // 2×3) within the white outline.
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._13wdp))
                        .border(dimensionResource(R.dimen._1wdp), Color.White, RoundedCornerShape(dimensionResource(R.dimen._2wdp)))
                        .padding(dimensionResource(R.dimen._3wdp))
                        .background(if (filter.isSelected) colorResource(R.color.accent) else Color.Transparent)
                )
                Text(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._8wdp)),
                    text = filter.name,
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                )
            }
        }
        // The apply button always follows the rows. With an empty list, the panel holds only the
        // header and this button.
        ButtonGrayGradient(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._28wdp)),
            onClick = onFilterButtonShowOrApplyClick
        ) {
            Text(
                text = stringResource(R.string.common_apply),
                style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp)
            )
        }
    }
}
