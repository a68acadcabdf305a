/*
 * Reads tune-items.json as one TuneListObj and puts only its array into the view model's tuneItems
 * field.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.tuning.data.TuneListObj
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal class RequestJsonDeferredTask6(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>,
) {
    suspend fun run() {
        val tuneItemsType = object : TypeToken<TuneListObj>() {}.type
        val tuneItems = model.getListFromArchive<TuneListObj>(
            gsonDelegate.value,
            "tune-items.json",
            tuneItemsType
        )
        // Copying inside update keeps fields that loaders running at the same time have already
        // written.
        model._configurationJsons.update {
            it.copy(tuneItems = tuneItems.array)
        }
    }
}
