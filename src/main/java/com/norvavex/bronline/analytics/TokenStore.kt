/*
 * Holds a debug token and a release token and returns one of them by token type.
 */
package com.norvavex.bronline.analytics

data class TokenStore(
    val debug: String?,
    val release: String?
) {
    fun get(type: TokenType): String? {
        return when (type) {
            TokenType.DEBUG -> debug
            TokenType.RELEASE -> release
        }
    }

    companion object {
        fun universal(token: String?) = TokenStore(token, token)
        /**
         * Calls the resolver once for each event type and maps every event type to the pair it
         * returns.
         */
        fun zip(resolver: (AdjustEventType) -> TokenStore) =
            AdjustEventType.entries.associateWith { eventType ->
                return@associateWith resolver(eventType)
            }
    }
}
