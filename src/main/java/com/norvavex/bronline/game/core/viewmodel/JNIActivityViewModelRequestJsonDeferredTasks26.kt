/*
 * Loads fractionMenuStore.json as a FractionsShopList and writes the result, possibly null, into
 * fractionMenuStore of the configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.fractions.data.FractionsShopList
import com.google.gson.Gson
import kotlinx.coroutines.flow.update
import kotlin.Lazy

internal suspend fun JNIActivityViewModel.requestJsonDeferredTasks26(
    gson: Lazy<Gson>
) {
    val type = JNIActivityViewModelRequestJsonDeferredTasks26Type1().type
    val gsonValue = gson.value
    val store: FractionsShopList? = getListFromArchive(gsonValue, "fractionMenuStore.json", type)
    // The StateFlow update retries its lambda if another writer changed the state meanwhile, so
    // concurrent loaders keep their fields.
    _configurationJsons.update {
        it.copy(fractionMenuStore = store)
    }
}
