package com.norvavex.bronline.game.model.remote.response.holidayevents

/**
 * One level's reward of event.json.
 */
data class HolidayEventsRewardDto(
    val name: String = "",
    val isSuperReward: Boolean = false
)
