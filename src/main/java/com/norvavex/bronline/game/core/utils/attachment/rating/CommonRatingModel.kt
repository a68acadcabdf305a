package com.norvavex.bronline.game.core.utils.attachment.rating

/**
 * One row of a rating: the player, the points and the place.
 */
data class CommonRatingModel(
    val nickName: String,
    val rating: Int,
    val rankId: Int
)
