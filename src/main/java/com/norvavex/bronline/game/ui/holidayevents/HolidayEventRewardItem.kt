package com.norvavex.bronline.game.ui.holidayevents

import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel

/**
 * One level of the holiday rewards row: its reward.
 */
data class HolidayEventRewardItem(
    val reward: CommonRewardModel
)
