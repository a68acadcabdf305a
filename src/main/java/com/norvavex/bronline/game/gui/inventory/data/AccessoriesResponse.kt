package com.norvavex.bronline.game.gui.inventory.data

import com.google.gson.JsonObject

/**
 * The contents of inventory.json; only arrayItems is kept.
 */
data class AccessoriesResponse(
    val arrayItems: List<JsonObject>? = null
)
