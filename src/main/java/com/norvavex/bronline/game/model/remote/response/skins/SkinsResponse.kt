package com.norvavex.bronline.game.model.remote.response.skins

/**
 * The contents of skins.json; only the list is kept.
 */
data class SkinsResponse(
    val skinsList: List<SkinsDTO>? = null
)
