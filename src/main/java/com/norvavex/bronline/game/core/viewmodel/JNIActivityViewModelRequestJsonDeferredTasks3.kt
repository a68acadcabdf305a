/*
 * Deserializes black-pass.json into a nullable BlackPassItems and publishes it in the blackPass
 * field of the configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassItems
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks3(
    gson: Lazy<Gson>
) {
    val type = JNIActivityViewModelRequestJsonDeferredTasks3Type1().type
    val gsonValue = gson.value
    val items: BlackPassItems? = getListFromArchive(gsonValue, "black-pass.json", type)
    // Only blackPass changes here; the copy keeps every other loaded configuration as it was.
    _configurationJsons.update {
        it.copy(blackPass = items)
    }
}
