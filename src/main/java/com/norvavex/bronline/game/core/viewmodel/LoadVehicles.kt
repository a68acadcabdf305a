/*
 * Loads the vehicle list from an archive JSON file and sets it as the vehicles field of the
 * configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.vehicles.VehiclesDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.update

internal fun JNIActivityViewModel.loadVehicles(gsonDelegate: Lazy<Gson>) {
    // Type erasure would drop the element type of List, so the token carries VehiclesDTO to Gson.
    val vehiclesType = object : TypeToken<List<VehiclesDTO>>() {}.type
    val jsonGson = gsonDelegate.value
    val typedResourcesJsonCache = jsonGson.getListFromArchive(
        fileName = "vehicles.json",
        typeOfT = vehiclesType
    ) as List<VehiclesDTO>
    _configurationJsons.update { it.copy(vehicles = typedResourcesJsonCache) }
}
