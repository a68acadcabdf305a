package com.norvavex.bronline.game.gui.blackpass.viewmodel

import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto

/** The levels with the one whose reward is [rewardId] (of a known award type) marked as showing. */
internal fun List<LevelsInfo>.addShowingFlag(awards: List<BpRewardsAwardsDto>, rewardId: String?): List<LevelsInfo> =
    map { level ->
        level.copy(isShowing = level.id?.toString() == rewardId && awards.any { it.id == level.type })
    }

/** The tasks a player can do first, the inactive ones last. */
internal fun List<CommonTaskModel>.toSortedTaskList(): List<CommonTaskModel> = sortedBy { it.notActive }
