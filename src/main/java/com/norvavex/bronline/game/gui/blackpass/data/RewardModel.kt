package com.norvavex.bronline.game.gui.blackpass.data

import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel

/** One level of the Black Pass track: its free reward and its premium reward. */
data class RewardModel(
    val standardReward: CommonRewardModel,
    val premiumReward: CommonRewardModel
)
