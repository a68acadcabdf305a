/*
 * Turns the provider's device info into UTF-8 JSON bytes for a static caller. If that fails, it
 * records the exception and returns a JSON error object instead.
 */
package com.norvavex.bronline.analytics

import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.launcher.App
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.runBlocking

object DeviceInfoJNI {
    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun getDeviceInfoJson(): ByteArray {
        // Blocks the calling thread until the provider returns, so the caller gets the bytes
        // synchronously.
        return runBlocking {
            try {
                App.appComponent().deviceInfoProvider().getDeviceInfo().let { json ->
                    gson.toJson(json).toByteArray(StandardCharsets.UTF_8)
                }
            } catch (e: Exception) {
                crashlyticsRecordNewException("DeviceInfo: ${e.message}")
                gson.toJson(mapOf("error" to "DeviceInfo: ${e.message}")).toByteArray(StandardCharsets.UTF_8)
            }
        }
    }
}
