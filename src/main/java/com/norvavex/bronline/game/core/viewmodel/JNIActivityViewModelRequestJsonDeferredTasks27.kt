/*
 * Reads fractionTask.json into a nullable FractionQuestsObj and stores it in the fractionTask
 * field of the configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionQuestsObj
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks27(
    gson: Lazy<Gson>
) {
    val type = JNIActivityViewModelRequestJsonDeferredTasks27Type1().type
    // Reading gson.value creates the Gson instance on first access and reuses it afterwards.
    val gsonValue = gson.value
    val tasks: FractionQuestsObj? = getListFromArchive(gsonValue, "fractionTask.json", type)
    _configurationJsons.update {
        it.copy(fractionTask = tasks)
    }
}
