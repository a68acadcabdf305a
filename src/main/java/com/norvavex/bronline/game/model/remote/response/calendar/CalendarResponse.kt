package com.norvavex.bronline.game.model.remote.response.calendar

/**
 * The contents of calendar.json. The Black Pass reads the season's colour ("#RRGGBB").
 */
data class CalendarResponse(
    val seasonColor: String? = null
)
