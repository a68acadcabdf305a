package com.norvavex.bronline.game.core.utils.payment.model

/**
 * Which verification API a purchase goes through. value is the text kept in the queue.
 */
enum class BillingApiVersion(val value: String) {
    LEGACY("legacy"),
    DONATE2("donate2");

    companion object {
        /** Null, or a text no version has, gives null. */
        fun fromValueOrNull(value: String?): BillingApiVersion? =
            entries.firstOrNull { it.value == value }
    }
}
