package com.norvavex.bronline.game.gui.tuning.data

import com.google.gson.JsonObject

/**
 * The contents of tune-items.json; only the array is kept.
 */
data class TuneListObj(
    val array: List<JsonObject>? = null
)
