package com.norvavex.bronline.game.ui.marketplace

/** A category of the filter panel (market-filter-categories.json) and whether it is ticked. */
data class FilterItemModel(
    val id: Int,
    val name: String,
    val isChecked: Boolean = false
)
