package com.norvavex.bronline.game.model.remote.response.bprewards

/**
 * One award type of awards.json; imageList names its pictures in the game archive, name is its
 * filter's name on the rewards screen.
 */
data class BpRewardsAwardsDto(
    val id: Int = 0,
    val imageList: List<String>? = null,
    val name: String? = null
)
