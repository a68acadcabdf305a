package com.norvavex.bronline.game.gui.craft.model.response

import com.google.gson.JsonObject

/**
 * The contents of craft.json: the craftable items and the craft settings.
 */
data class CraftItemsJsonResponse(
    val listOfCraftItems: List<JsonObject> = emptyList(),
    val settings: JsonObject = JsonObject()
)
