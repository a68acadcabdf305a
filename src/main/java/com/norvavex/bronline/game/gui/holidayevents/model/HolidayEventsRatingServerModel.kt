package com.norvavex.bronline.game.gui.holidayevents.model

/** One row of an event rating as the server sends it. */
data class HolidayEventsRatingServerModel(
    val nickname: String = "",
    val points: Int = 0
)
