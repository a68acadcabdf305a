package com.norvavex.bronline.game.ui.craft

import com.norvavex.bronline.game.ui.craft.uiblock.CraftFilterItem

/**
 * A craft category (craft-item-categories.json) or filter (craft-filter-categories.json);
 * [isSelected] marks the selected category or a checked filter.
 */
data class Categories(
    val id: Int = 0,
    override val name: String = "",
    override val isSelected: Boolean = false
) : CraftFilterItem
