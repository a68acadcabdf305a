package com.norvavex.bronline.game.gui.donate.data

import com.google.gson.JsonObject

/**
 * The contents of donate-items.json; only the array is kept.
 */
data class DonateItemList(
    val array: List<JsonObject>? = null
)
