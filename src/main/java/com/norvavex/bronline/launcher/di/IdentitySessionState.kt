/*
 * Lists session states, each with a numeric native code and a name used for persistence.
 */
package com.norvavex.bronline.launcher.di

internal enum class IdentitySessionState(
    val nativeCode: Int,
    val storageName: String
) {
    UNKNOWN(0, "unknown"),
    ANONYMOUS(1, "anonymous"),
    AUTHENTICATED(2, "authenticated"),
    /**
     * TRANSITIONING shares native code 0 with UNKNOWN, so the code alone cannot tell them apart.
     */
    TRANSITIONING(0, "transitioning");

    companion object {
        // UNKNOWN is never restored from a stored name.
        fun fromStorageName(name: String): IdentitySessionState? =
            entries.firstOrNull { it.storageName == name && it != UNKNOWN }
    }
}
