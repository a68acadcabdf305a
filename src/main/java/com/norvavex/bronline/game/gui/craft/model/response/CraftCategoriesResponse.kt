package com.norvavex.bronline.game.gui.craft.model.response

import com.norvavex.bronline.game.ui.craft.Categories

/**
 * The contents of craft-item-categories.json.
 */
data class CraftCategoriesResponse(
    val listOfCraftCategories: List<Categories> = emptyList()
)
