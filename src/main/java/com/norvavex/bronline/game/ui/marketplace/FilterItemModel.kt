package com.norvavex.bronline.game.ui.marketplace

import com.norvavex.bronline.game.ui.craft.uiblock.CraftFilterItem

/** A category of the filter panel (market-filter-categories.json) and whether it is ticked. */
data class FilterItemModel(
    val id: Int,
    override val name: String,
    val isChecked: Boolean = false
) : CraftFilterItem {
    override val isSelected: Boolean get() = isChecked
}
