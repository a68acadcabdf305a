package com.norvavex.bronline.analytics.utils

/**
 * Whether an app store is usable on the device; [value] is what the store JSON carries.
 */
enum class StoreAvailability(val value: String) {
    INSTALLED("installed"),

    /** Installed but switched off by the user or the system. */
    DISABLED("disabled"),
    NOT_INSTALLED("not_installed")
}
