/*
 * Reads tune-screens.json from the game archive as a list of TuneGuiScreenObj and publishes it in
 * one update as tuneScreens in the view model's configuration state, where collectors of
 * configurationJsons receive it.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.tuning.data.TuneGuiScreenObj
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal class RequestJsonDeferredTask7(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>,
) {
    suspend fun run() {
        val tuneScreensType = object : TypeToken<List<TuneGuiScreenObj>>() {}.type
        val tuneScreens = model.getListFromArchive<List<TuneGuiScreenObj>>(
            gsonDelegate.value,
            "tune-screens.json",
            tuneScreensType
        )
        model._configurationJsons.update {
            it.copy(tuneScreens = tuneScreens)
        }
    }
}
