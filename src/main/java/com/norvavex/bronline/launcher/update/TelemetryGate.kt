package com.norvavex.bronline.launcher.update

import java.util.Locale

enum class TelemetryGate {
    URL_CONFIG,
    NOTIFICATIONS,
    FLAGS,
    STORE;

    /** Lower-case name of the constant. */
    val key: String get() = name.lowercase(Locale.ROOT)
}
