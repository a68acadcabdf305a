/*
 * Holds the device and app details sent for analytics; every field has a default, so any subset
 * can be built.
 */
package com.norvavex.bronline.analytics

data class DeviceInfo(
    val osName: String? = null,
    val osVersion: String? = null,
    val deviceManufacturer: String? = null,
    val deviceModel: String? = null,
    val bundleId: String? = null,
    val appVersion: String? = null,
    val appBuild: String? = null,
    val adjustId: String? = null,
    val clientMarketId: Int? = 0,
    val isFirstStart: Boolean = false,
)
