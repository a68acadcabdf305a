/*
 * Reports for Google Play, RuStore and AppGallery whether each store app is installed and enabled,
 * installed but disabled, or absent. It asks PackageManager for each package's ApplicationInfo.
 */
package com.norvavex.bronline.analytics.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Looks up the store apps by package name.
 */
object StoreDetector {
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    private const val RU_STORE_PACKAGE = "ru.vk.store"
    private const val APP_GALLERY_PACKAGE = "com.huawei.appmarket"

    /**
     * Each call does three fresh lookups and caches nothing.
     */
    fun detect(context: Context): DeviceStores {
        val packageManager = context.packageManager
        return DeviceStores(
            googlePlay = availability(packageManager, GOOGLE_PLAY_PACKAGE),
            ruStore = availability(packageManager, RU_STORE_PACKAGE),
            appGallery = availability(packageManager, APP_GALLERY_PACKAGE),
        )
    }

    /**
     * A NameNotFoundException means the package is absent. Otherwise ApplicationInfo.enabled
     * separates INSTALLED from DISABLED.
     */
    private fun availability(packageManager: PackageManager, packageName: String): StoreAvailability {
        val info = try {
            packageManager.getApplicationInfo(packageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            return StoreAvailability.NOT_INSTALLED
        }
        return if (info.enabled) StoreAvailability.INSTALLED else StoreAvailability.DISABLED
    }
}
