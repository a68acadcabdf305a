/*
 * Reads tune-vinyls.json as an ArrayList of TuneVinylsObj and stores it as tuneVinyls in the
 * configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.tuning.data.TuneVinylsObj
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import kotlinx.coroutines.flow.update

internal class RequestJsonDeferredTask8(
    private val model: JNIActivityViewModel,
    private val gsonDelegate: Lazy<Gson>,
) {
    suspend fun run() {
        // TypeToken is subclassed so that the ArrayList element type survives erasure, and Gson
        // builds TuneVinylsObj items rather than plain maps.
        val tuneVinylsType = object : TypeToken<ArrayList<TuneVinylsObj>>() {}.type
        val tuneVinyls = model.getListFromArchive<ArrayList<TuneVinylsObj>>(
            gsonDelegate.value,
            "tune-vinyls.json",
            tuneVinylsType
        )
        model._configurationJsons.update {
            it.copy(tuneVinyls = tuneVinyls)
        }
    }
}
