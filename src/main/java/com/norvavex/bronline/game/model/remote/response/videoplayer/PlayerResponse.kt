package com.norvavex.bronline.game.model.remote.response.videoplayer

import com.google.gson.JsonObject

/**
 * The contents of cinematic.json. The video player screen waits until videos is not empty.
 */
data class PlayerResponse(
    val videos: List<JsonObject> = emptyList()
)
