package com.norvavex.bronline.game.gui.blackpass.viewmodel

import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo

/**
 * The dialog of an additional x2 reward: shown while [boolean]; [receivedText] names the reward,
 * [reward] is its id, [receivedItems] its level, [typeOfSpecialReward] its award type and
 * [rewardMainCompiledModels] its cell.
 */
data class BpSpecialDialogObject(
    val boolean: Boolean,
    val receivedText: String?,
    val receivedItems: List<LevelsInfo>?,
    val reward: String?,
    val typeOfSpecialReward: Int?,
    val rewardMainCompiledModels: List<CommonRewardModel>?
)
