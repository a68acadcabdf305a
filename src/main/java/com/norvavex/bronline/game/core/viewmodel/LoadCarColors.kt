/*
 * Reads car-colors.json through getListFromArchive as an untyped list, then stores it as carColors
 * in the view model's configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadCarColors(
    gsonDelegate: Lazy<Gson>
) {
    val carColorsResponse = getListFromArchive<List<*>>(
        gson = gsonDelegate.value,
        archiveFileName = CAR_COLORS_JSON_FILE_NAME,
        typeToken = CarColorsListType().type
    )

    // update reruns the copy on concurrent changes, so fields written by other loaders survive.
    _configurationJsons.update {
        it.copy(carColors = carColorsResponse)
    }
}

private const val CAR_COLORS_JSON_FILE_NAME = "car-colors.json"
