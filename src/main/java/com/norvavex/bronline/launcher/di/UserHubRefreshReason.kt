package com.norvavex.bronline.launcher.di

/**
 * Why the SDK wants fresh User Hub credentials; nativeCode is what
 * nativeRefreshUserHubCredentials passes to native code.
 */
internal enum class UserHubRefreshReason(val nativeCode: Int) {
    /** The SDK asks ahead of expiry ("refreshUserCredentials"). */
    PROACTIVE(0),
    /** The session already expired ("userSessionExpired"). */
    SESSION_EXPIRED(1)
}
