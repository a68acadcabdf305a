/*
 * Parses the tanpin archive entry as banner data with the lazily supplied Gson. It then places
 * that data in the tanpinBanner field of the view model's configuration state without resetting
 * the fields set by other loaders.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.tanpin.TanpinBannerDataResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.update

/**
 * Loads tanpin.json into _configurationJsons.
 */
internal class TanpinBannerJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        val type: Type = object : TypeToken<TanpinBannerDataResponse>() {}.type
        val tanpinBannerResponse = model.getListFromArchive<TanpinBannerDataResponse>(
            gsonDelegate.value,
            "tanpin.json",
            type
        )
        // The atomic update changes only tanpinBanner, so it cannot overwrite results that other
        // loaders publish at the same time.
        model._configurationJsons.update {
            it.copy(
                tanpinBanner = tanpinBannerResponse
            )
        }
    }
}
