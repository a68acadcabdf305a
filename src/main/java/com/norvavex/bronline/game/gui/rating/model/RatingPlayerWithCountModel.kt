/*
 * Holds one rating row that Gson fills from single-letter JSON keys; fields the JSON omits keep
 * their declared defaults.
 */
package com.norvavex.bronline.game.gui.rating.model

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

data class RatingPlayerWithCountModel(
    @SerializedName("n")
    val nick: String = String.empty(),
    @SerializedName("p")
    val counter: Int = 0,
    @SerializedName("g")
    val reward: String = String.empty(),
    @SerializedName("s")
    val playerServer: Int = 0
)
