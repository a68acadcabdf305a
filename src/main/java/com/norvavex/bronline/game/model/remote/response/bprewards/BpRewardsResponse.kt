package com.norvavex.bronline.game.model.remote.response.bprewards

/**
 * The contents of awards.json: the award types that Black Pass rewards refer to by id.
 */
data class BpRewardsResponse(
    val awards: List<BpRewardsAwardsDto>? = null
)
