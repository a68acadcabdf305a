package com.norvavex.bronline.game.model.remote.response.blackpass

/**
 * Season properties of black-pass.json. Past the last listed level, the experience a level needs
 * comes from levelExpLoop and levelExpMultiplier.
 */
data class BpProperties(
    val levelPrice: Int? = null,
    val levelExpLoop: Int? = null,
    val levelExpMultiplier: Int? = null,
    val dailyTasksReward: Int? = null,
    val weaklyTasksReward: Int? = null
)
