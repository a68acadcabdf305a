/*
 * Holds the in-memory identity session, defaulting to UNKNOWN flow and state with empty user
 * strings.
 */
package com.norvavex.bronline.launcher.di

internal data class IdentitySession(
    val authFlow: IdentityAuthFlow = IdentityAuthFlow.UNKNOWN,
    val state: IdentitySessionState = IdentitySessionState.UNKNOWN,
    val userId: String = "",
    val userName: String = ""
)
