/*
 * Reads the donate item list from a bundled archive file with Gson and stores its array in the
 * configuration state flow.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.donate.data.DonateItemList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal fun JNIActivityViewModel.loadDonateItems(gsonDelegate: Lazy<Gson>) {
    // The anonymous subclass keeps the full type for Gson at runtime.
    val donateItemList = object : TypeToken<DonateItemList>() {}.type
    val jsonGson = gsonDelegate.value
    val donateItemsTypeResource = jsonGson.getListFromArchive(
        fileName = "donate-items.json",
        typeOfT = donateItemList
    ) as DonateItemList
    _configurationJsons.update { state ->
        state.copy(
            donateItems = donateItemsTypeResource.array
        )
    }
}
