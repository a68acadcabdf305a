package com.norvavex.bronline.game.model.remote.response.blackpass

/**
 * One Black Pass level: the experience it needs and its reward: [id], the award type [type] (an
 * id of awards.json), the skin [skinId] of skins.json when the reward is a skin, and its name
 * (nameStore is the name that store builds show). [isShowing] marks the reward just received.
 */
data class LevelsInfo(
    val levelExp: Int? = null,
    val name: String? = null,
    val nameStore: String? = null,
    val id: Int? = null,
    val type: Int? = null,
    val skinId: Int? = null,
    val isShowing: Boolean = false
)
