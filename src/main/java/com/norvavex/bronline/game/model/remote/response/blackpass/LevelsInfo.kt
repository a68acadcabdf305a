package com.norvavex.bronline.game.model.remote.response.blackpass

/**
 * One Black Pass level: the experience it needs and the name of its reward (nameStore is the name
 * that store builds show).
 */
data class LevelsInfo(
    val levelExp: Int? = null,
    val name: String? = null,
    val nameStore: String? = null
)
