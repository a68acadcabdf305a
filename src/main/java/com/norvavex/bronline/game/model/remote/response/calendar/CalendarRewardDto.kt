package com.norvavex.bronline.game.model.remote.response.calendar

/**
 * One reward of calendar.json; a super reward is drawn larger.
 */
data class CalendarRewardDto(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val isSuper: Boolean = false
)
