package com.norvavex.bronline.game.gui.craft.model.response

import com.norvavex.bronline.game.ui.craft.Categories

/**
 * The filter categories of craft-filter-categories.json and market-filter-categories.json.
 */
data class CommonFilterCategoriesResponse(
    val listOfCraftCategoriesFilters: List<Categories> = emptyList()
)
