/*
 * Each purchase state carries a string value, and fromValue maps such a string back to its state.
 */
package com.norvavex.bronline.game.core.utils.payment.model

enum class PurchaseState(val value: String) {
    PENDING_STORE("pending_store"),
    AWAITING_STORE("awaiting_store"),
    UNRESOLVED("unresolved"),
    READY_TO_VERIFY("ready_to_verify"),
    VERIFICATION_RETRY("verification_retry"),
    VERIFIED("verified"),
    FINALIZATION_RETRY("finalization_retry"),
    REJECTED("rejected");

    companion object {
        /**
         * Matching is exact and case-sensitive: "verified" gives VERIFIED, while "Verified" or any
         * unknown string gives UNRESOLVED instead of throwing.
         */
        fun fromValue(value: String): PurchaseState =
            entries.firstOrNull { it.value == value } ?: UNRESOLVED
    }
}
