/*
 * Parses cars-and-accessories.json into a nullable SmiList and publishes it in carsAndAccessories
 * of the configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.smieditor.data.SmiList
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks4(
    gson: Lazy<Gson>
) {
    val type = JNIActivityViewModelRequestJsonDeferredTasks4Type1().type
    val gsonValue = gson.value
    val list: SmiList? = getListFromArchive(gsonValue, "cars-and-accessories.json", type)
    // Whatever was read, null included, replaces the previous value of this field.
    _configurationJsons.update {
        it.copy(carsAndAccessories = list)
    }
}
