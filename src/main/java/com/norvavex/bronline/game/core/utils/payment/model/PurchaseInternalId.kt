package com.norvavex.bronline.game.core.utils.payment.model

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value
import java.util.UUID

/**
 * The app's own id of a queued purchase. It is passed to the store as the obfuscated account id
 * (Google, at most 64 characters) or as the orderId (RuStore, at most 150), so a UUID is used.
 */
data class PurchaseInternalId(val value: String) : ReporterValueConvertible {

    override fun toString(): String = value

    override fun toReporterValue(): Value = Value(value)

    companion object {
        fun create(): PurchaseInternalId = PurchaseInternalId(UUID.randomUUID().toString())
    }
}
