package com.norvavex.bronline.game.gui.craft.model.response

import com.google.gson.JsonObject

/**
 * The contents of craft-item-categories.json.
 */
data class CraftCategoriesResponse(
    val listOfCraftCategories: List<JsonObject> = emptyList()
)
