/*
 * Loads the family system list from an archive JSON file and stores the whole parsed list in the
 * configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.familysystem.data.FamilySystemList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal fun JNIActivityViewModel.loadFamilySystem(gsonDelegate: Lazy<Gson>) {
    val familySystemType = object : TypeToken<FamilySystemList>() {}.type
    val jsonGson = gsonDelegate.value
    val familySystemList = jsonGson.getListFromArchive(
        fileName = "family_system.json",
        typeOfT = familySystemType
    ) as FamilySystemList
    // update may rerun this lambda under contention, so it only copies and replaces one field.
    _configurationJsons.update {
        it.copy(familySystem = familySystemList)
    }
}
