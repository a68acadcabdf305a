package com.norvavex.bronline.game.model.remote.response.calendar

/**
 * The contents of calendar.json: the season's title and colour ("#RRGGBB"), its daily rewards
 * and main prize, the come-back calendar's, the activity bonus rewards with the level they need,
 * and the names of the pictures in the game's assets.
 */
data class CalendarResponse(
    val seasonTitle: String? = null,
    val seasonColor: String? = null,
    val rewards: List<CalendarRewardDto>? = null,
    val lastReward: CalendarRewardDto? = null,
    val comeBackSubtitle: String? = null,
    val comeBackRewards: List<CalendarRewardDto>? = null,
    val comeBackLastReward: CalendarRewardDto? = null,
    val bonusRewards: List<CalendarRewardDto>? = null,
    val bonusMinLevel: Int? = null,
    val bgImage: String? = null,
    val comeBackBgImage: String? = null,
    val seasonIcon: String? = null,
    val comeBackSeasonIcon: String? = null
)
