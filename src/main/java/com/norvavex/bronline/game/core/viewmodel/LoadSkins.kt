/*
 * Loads skins data from an archive JSON file and publishes only its skins list into the
 * configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.skins.SkinsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal fun JNIActivityViewModel.loadSkins(gsonDelegate: Lazy<Gson>) {
    val skinsResponseType = object : TypeToken<SkinsResponse>() {}.type
    val jsonGson = gsonDelegate.value

    // A parsed value of any other type fails this cast with ClassCastException.
    val dataFromArchive = jsonGson.getListFromArchive(
        fileName = "skins.json",
        typeOfT = skinsResponseType
    ) as SkinsResponse

    _configurationJsons.update { it.copy(skins = dataFromArchive.skinsList) }
}
