package com.norvavex.bronline.launcher.di

/**
 * Runtime configuration for the Helpshift SDK.
 */
data class HelpshiftConfig(
    val enabled: Boolean,
    val pushEnabled: Boolean,
    val debugLogsEnabled: Boolean,
    val domain: String,
    val platformId: String,
    val enableLogging: Boolean = true
)
