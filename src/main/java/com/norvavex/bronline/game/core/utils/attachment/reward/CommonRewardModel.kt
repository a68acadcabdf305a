package com.norvavex.bronline.game.core.utils.attachment.reward

import androidx.annotation.DimenRes
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum

/**
 * One reward cell of the black pass, the events and the calendar.
 *
 * [image] is what the cell shows: a drawable id (Int), a Bitmap or the path of an image file.
 */
data class CommonRewardModel(
    val rewardId: Int = 0,
    val rewardName: String = "",
    val rewardDescription: String = "",
    val price: String = "",
    val image: Any? = null,
    val lvl: Int = 0,
    val rewardState: CommonRewardState = CommonRewardState.NORM_NOT_RECEIVED,
    val actionButtonName: String = "",
    val isSuperReward: Boolean = false,
    val vipState: VipStateEnum = VipStateEnum.NONE,
    val isCalendarReward: Boolean = false,
    val isBpOrEventsReward: Boolean = false,
    val isTimer: Boolean = false,
    val isNeedToShowLvl: Boolean = false,
    val isEpicFrameReward: Boolean = false
) {
    val mainRewardState: CommonRewardState
        get() = rewardState

    val rewardVipState: VipStateEnum
        get() = vipState

    val isReceived: Boolean
        get() = rewardState == CommonRewardState.NORM_RECEIVED

    /**
     * Locked (its level is not reached yet) or waiting for its timer: the cell shows the lock.
     */
    fun isNotReceivedOrTimer(): Boolean =
        rewardState == CommonRewardState.NORM_NOT_RECEIVED ||
            rewardState == CommonRewardState.EPIC_NOT_RECEIVED_LOW_LEVEL ||
            isTimer

    @get:DimenRes
    val widthOfRewardItemBPOrEvents: Int
        get() = if (isSuperReward) R.dimen._78wdp else R.dimen._70wdp

    @get:DimenRes
    val heightOfRewardItemBPOrEvents: Int
        get() = if (isSuperReward) R.dimen._110wdp else R.dimen._103wdp

    @get:DimenRes
    val heightOfGetButtonBPOrEvents: Int
        get() = if (isSuperReward) R.dimen._17wdp else R.dimen._15wdp
}
