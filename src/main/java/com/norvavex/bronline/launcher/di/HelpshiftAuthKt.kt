/*
 * Constants shared by HelpshiftAuth and its store: preference file name, login timeout in
 * milliseconds, SDK attribute keys and log tag.
 */
package com.norvavex.bronline.launcher.di

internal const val PREFERENCES_NAME: String = "helpshift_identity"

internal const val USER_HUB_LOGIN_TIMEOUT_MS: Long = 30_000L

internal const val DISPLAY_NAME: String = "display_name"

internal const val FULL_PRIVACY_ENABLED: String = "full_privacy_enabled"

internal const val TAG: String = "HelpshiftAuth"
