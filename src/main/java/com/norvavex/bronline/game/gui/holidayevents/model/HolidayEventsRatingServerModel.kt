package com.norvavex.bronline.game.gui.holidayevents.model

import com.google.gson.annotations.SerializedName

/**
 * One row of an event rating the game sends: a player's nickname and points.
 */
data class HolidayEventsRatingServerModel(
    @SerializedName("n")
    val nickname: String = "",
    @SerializedName("p")
    val points: Int = 0
)
