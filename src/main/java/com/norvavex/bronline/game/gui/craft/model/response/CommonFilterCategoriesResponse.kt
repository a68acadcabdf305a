package com.norvavex.bronline.game.gui.craft.model.response

import com.google.gson.JsonObject

/**
 * The filter categories of craft-filter-categories.json and market-filter-categories.json.
 */
data class CommonFilterCategoriesResponse(
    val listOfCraftCategoriesFilters: List<JsonObject> = emptyList()
)
