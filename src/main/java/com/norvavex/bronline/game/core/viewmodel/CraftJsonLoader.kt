/*
 * Turns the craft entry of the archive into a CraftItemsJsonResponse and stores it as
 * craftItemsModel. Every field of the configuration state that belongs to another loader stays
 * untouched.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CraftItemsJsonResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.update

/**
 * Loads craft.json into _configurationJsons.
 */
internal class CraftJsonLoader(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>
) {
    suspend fun load() {
        val type: Type = object : TypeToken<CraftItemsJsonResponse>() {}.type
        // Reading gsonDelegate.value creates the Gson instance on first access, and later loads
        // reuse the same instance.
        val craftJsonResponse = model.getListFromArchive<CraftItemsJsonResponse>(
            gsonDelegate.value,
            "craft.json",
            type
        )
        model._configurationJsons.update {
            it.copy(
                craftItemsModel = craftJsonResponse
            )
        }
    }
}
