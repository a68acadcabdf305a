/*
 * Records which app stores the device has and serializes that state to JSON.
 */
package com.norvavex.bronline.analytics.utils

import org.json.JSONObject

/**
 * Availability of each app store on the device.
 */
data class DeviceStores(
    val googlePlay: StoreAvailability,
    val ruStore: StoreAvailability,
    val appGallery: StoreAvailability,
) {
    /**
     * Keys are snake_case store names, and each value is that store's StoreAvailability value.
     */
    fun toJson(): String = JSONObject(
        mapOf(
            "google_play" to googlePlay.value,
            "ru_store" to ruStore.value,
            "app_gallery" to appGallery.value,
        )
    ).toString()
}
