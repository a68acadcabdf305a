/*
 * Marks one reward as received from a JSON object. Only the row at index bpLevel - 1 can change.
 * There, the "p" flag picks the premium or standard reward, and that reward becomes NORM_RECEIVED
 * only if its rewardId equals "id". Every other row is copied unchanged, and the rebuilt list
 * replaces rewardsList in a single state update.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.blackpass.data.RewardModel
import kotlinx.coroutines.flow.update
import org.json.JSONObject

internal suspend fun BlackPassMainViewModel.updateAfterGetPrizeBody(json: JSONObject) {
    val isPremium = (json.optInt("p")).isOne()
    val rewardId = json.optInt("id")
    // Level 3 touches index 2. A bpLevel of 0 gives -1, which matches no row, so nothing changes.
    val lvl = _uiState.value.bpLevel - 1

    val currentRewardsList = _uiState.value.rewardsList

    val updatedRewardsList: MutableList<RewardModel> = mutableListOf()

    currentRewardsList.forEachIndexed { index, item ->
        if (index == lvl) {
            updatedRewardsList.add(
                item.copy(
                    standardReward = if (!isPremium && item.standardReward.rewardId == rewardId) {
                        item.standardReward.copy(
                            rewardState = CommonRewardState.NORM_RECEIVED
                        )
                    } else {
                        item.standardReward
                    },
                    premiumReward = if (isPremium && item.premiumReward.rewardId == rewardId) {
                        item.premiumReward.copy(
                            rewardState = CommonRewardState.NORM_RECEIVED
                        )
                    } else {
                        item.premiumReward
                    }
                )
            )
        } else {
            updatedRewardsList.add(item)
        }
    }

    _uiState.update {
        it.copy(rewardsList = updatedRewardsList)
    }
}
