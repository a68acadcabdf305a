/*
 * Reads the cases entry from the archive into a CasesResponse and publishes it through the shared
 * configuration state. It can run alongside the other loaders, because each one replaces only its
 * own field.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.cases.CasesResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.update

/**
 * Loads cases.json into _configurationJsons.
 */
internal class CasesJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        val type: Type = object : TypeToken<CasesResponse>() {}.type
        val casesResponse = model.getListFromArchive<CasesResponse>(
            gsonDelegate.value,
            "cases.json",
            type
        )
        // Copying from the latest value inside update keeps fields that other loaders wrote at the
        // same time.
        model._configurationJsons.update {
            it.copy(
                cases = casesResponse
            )
        }
    }
}
