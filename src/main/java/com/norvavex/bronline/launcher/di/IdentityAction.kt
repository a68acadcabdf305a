/*
 * Decodes identity operations arriving as integer codes from native code into typed actions and
 * auth flows; fromNative returns null when either code matches no entry, and UNKNOWN is excluded
 * from both auth-flow lookups.
 */
package com.norvavex.bronline.launcher.di

/**
 * Helpshift identity operation decoded from native codes by [fromNative].
 */
internal class IdentityAction(
    val type: IdentityActionType,
    val authFlow: IdentityAuthFlow,
    val operationId: Long,
    val userId: String,
    val userName: String,
    val token: String
) {
    internal companion object {
        fun fromNative(
            action: Int,
            authFlow: Int,
            operationId: Long,
            userId: String,
            userName: String,
            token: String
        ): IdentityAction? {
            // Each lookup short-circuits with null, so action 3 or authFlow 0 yields no
            // IdentityAction; userId, userName and token are stored as given.
            val nativeAction = IdentityActionType.fromNativeCode(action) ?: return null
            val nativeAuthFlow = IdentityAuthFlow.fromNativeCode(authFlow) ?: return null
            return IdentityAction(
                type = nativeAction,
                authFlow = nativeAuthFlow,
                operationId = operationId,
                userId = userId,
                userName = userName,
                token = token
            )
        }
    }
}

internal enum class IdentityActionType(val nativeCode: Int) {
    LOGIN(0),
    LOGOUT(1),
    UPDATE_ATTRIBUTES(2);

    internal companion object {
        fun fromNativeCode(code: Int): IdentityActionType? =
            entries.firstOrNull { it.nativeCode == code }
    }
}

/**
 * Launcher authentication flow with its native code and storage name.
 * [UNKNOWN] is never returned by the lookups.
 */
internal enum class IdentityAuthFlow(
    val nativeCode: Int,
    val storageName: String
) {
    UNKNOWN(0, "unknown"),
    PASSWORD_BASED(1, "password-based"),
    TOKEN_BASED(2, "token-based");

    internal companion object {
        /**
         * Code 0 matches UNKNOWN but is filtered out, so it returns null just like an unmatched
         * code such as 7.
         */
        fun fromNativeCode(code: Int): IdentityAuthFlow? =
            entries.firstOrNull { it.nativeCode == code && it != UNKNOWN }

        /**
         * Same exclusion by name: "unknown" returns null, while "token-based" returns TOKEN_BASED.
         */
        fun fromStorageName(name: String): IdentityAuthFlow? =
            entries.firstOrNull { it.storageName == name && it != UNKNOWN }
    }
}
