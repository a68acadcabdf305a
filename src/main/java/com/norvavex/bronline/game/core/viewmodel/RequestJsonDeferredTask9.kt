/*
 * Reads inventory.json as an AccessoriesResponse and keeps only its arrayItems, stored as
 * arrayItems in the view model's configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.inventory.data.AccessoriesResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal class RequestJsonDeferredTask9(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>,
) {
    suspend fun run() {
        val inventoryDataType = object : TypeToken<AccessoriesResponse>() {}.type
        // The first gsonDelegate.value creates the Gson, and the other loaders get the same
        // instance from the one Lazy.
        val inventoryData = model.getListFromArchive<AccessoriesResponse>(
            gsonDelegate.value,
            "inventory.json",
            inventoryDataType
        )
        model._configurationJsons.update {
            it.copy(arrayItems = inventoryData.arrayItems)
        }
    }
}
