package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.videoplayer.PlayerResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.update

/**
 * Loads cinematic.json into _configurationJsons.
 */
internal class CinematicJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        // The anonymous subclass yields the PlayerResponse Type that Gson needs to build the
        // result.
        val type: Type = object : TypeToken<PlayerResponse>() {}.type
        val cinematicResponse = model.getListFromArchive<PlayerResponse>(
            gsonDelegate.value,
            "cinematic.json",
            type
        )
        // The atomic update replaces only videoPlayerModel and keeps the fields written by the other
        // loaders.
        model._configurationJsons.update {
            it.copy(
                videoPlayerModel = cinematicResponse
            )
        }
    }
}
