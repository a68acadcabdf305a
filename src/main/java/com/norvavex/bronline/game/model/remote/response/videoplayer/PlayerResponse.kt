package com.norvavex.bronline.game.model.remote.response.videoplayer

/**
 * The contents of cinematic.json. The video player screen waits until videos is not empty.
 */
data class PlayerResponse(
    val videos: List<VideoResponse> = emptyList()
)

/**
 * One video of cinematic.json: the [id] the game's packet names, its [file] under the game's files
 * folder, and whether the player may skip it.
 */
data class VideoResponse(
    val id: Int = 0,
    val file: String = "",
    val skip: Boolean = false
)
