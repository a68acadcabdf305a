package com.norvavex.bronline.game.model.remote.response.holidayevents

/**
 * The contents of event.json: the season's colours ("#RRGGBB"), the price of one gain level in
 * the season currency, and the rewards, one per level.
 */
data class HolidayEventsResponse(
    val seasonColor: String? = null,
    val shadowColor: String? = null,
    val levelUpPrice: Int = 0,
    val rewards: List<HolidayEventsRewardDto>? = null
)
