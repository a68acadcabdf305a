package com.norvavex.bronline.game.model.remote.response.blackpass

/**
 * The contents of black-pass.json: the season's properties (only the first entry is used), the
 * free and premium levels, and the tasks.
 */
data class BlackPassItems(
    val bpProperties: List<BpProperties>? = null,
    val standardLevel: ArrayList<LevelsInfo>? = null,
    val premiumLevel: ArrayList<LevelsInfo>? = null,
    val tasks: List<BlackPassTask>? = null
)
