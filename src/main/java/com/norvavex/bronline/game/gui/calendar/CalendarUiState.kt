/*
 * Holds everything the calendar screen draws as one immutable value, which the view model replaces
 * through copy. The reward lists arrive already mapped to common reward models with their states.
 * The two notification flags are derived from these lists each time they are read, not stored.
 */
package com.norvavex.bronline.game.gui.calendar

import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType

/**
 * The calendar screen: its season from calendar.json, the player's progress from the game's
 * packets, the open page, hints and popup, and the two countdowns as shown.
 */
data class CalendarUiState(
    val selectedPage: CalendarScreenType = CalendarScreenType.MAIN,
    val isNeedToShowComebackButton: Boolean = false,
    val titleSeason: String = "",
    val seasonColor: Int = 0,
    val comeBackSubtitle: String = "",
    val mainRewards: List<CommonRewardModel> = emptyList(),
    val lastReward: CommonRewardModel = CommonRewardModel(),
    val comeBackRewards: List<CommonRewardModel> = emptyList(),
    val comeBackLastReward: CommonRewardModel = CommonRewardModel(),
    val bonusRewards: List<CommonRewardModel> = emptyList(),
    val currentDays: Int = 0,
    val maxDays: Int = 0,
    val allValueOfRewards: Int = 0,
    val playingDays: Int = 0,
    val minRewardLevel: Int = 0,
    val isLevelReached: Boolean = false,
    val isShowingBpNewSeason: Boolean = false,
    val isMainInfoVisible: Boolean = false,
    val isBonusInfoVisible: Boolean = false,
    val isAllGiftsVisible: Boolean = false,
    val secondsRewardText: String = "",
    val secondsNewDayText: String = "",
    val bgImage: String = "",
    val comeBackBgImage: String = "",
    val seasonIcon: String = "",
    val comeBackSeasonIcon: String = "",
    val isNeedClose: Boolean = false
) : UiState {

    /**
     * True while any season reward can be taken (game state 1); an empty list gives false.
     */
    val isNeedToShowNotificationMain: Boolean
        get() = mainRewards.any { it.rewardState == CommonRewardState.NORM_AVAILABLE }

    /**
     * The same test over the come-back list; comeBackLastReward is not part of it.
     */
    val isNeedToShowNotificationComeBack: Boolean
        get() = comeBackRewards.any { it.rewardState == CommonRewardState.NORM_AVAILABLE }
}
