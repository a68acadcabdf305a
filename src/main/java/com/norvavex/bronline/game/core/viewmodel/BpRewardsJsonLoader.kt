/*
 * Parses the awards entry of the game archive as a BpRewardsResponse through the view model's
 * reader. It then stores the result in the shared configuration state and keeps the other loaders'
 * fields.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.update

/**
 * Loads awards.json into _configurationJsons.
 */
internal class BpRewardsJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        // The anonymous TypeToken subclass keeps the full generic type for Gson to use at runtime.
        val type: Type = object : TypeToken<BpRewardsResponse>() {}.type
        val bpRewardsResponse = model.getListFromArchive<BpRewardsResponse>(
            gsonDelegate.value,
            "awards.json",
            type
        )
        model._configurationJsons.update {
            it.copy(
                bpRewards = bpRewardsResponse
            )
        }
    }
}
