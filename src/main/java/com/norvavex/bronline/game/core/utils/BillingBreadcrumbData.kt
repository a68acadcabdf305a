package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

data class BillingBreadcrumbData(
    val transactionId: String? = null,
    val store: String? = null,
    val state: String? = null,
    val attempt: Int? = null,
    val count: Long? = null,
    val params: Any? = null,
    val storeTransactionId: String? = null,
) : ReporterValueConvertible {
    override fun toReporterValue(): Value {
        // Null fields are left out rather than written as null, so the reported object holds only
        // the keys that were set. Key names differ from property names, e.g. "transactionID".
        return Value.Object.from(
            buildMap {
                transactionId?.let { put("transactionID", it) }
                storeTransactionId?.let { put("storeTransactionID", it) }
                store?.let { put("store", it) }
                state?.let { put("state", it) }
                attempt?.let { put("attempt", it) }
                count?.let { put("count", it) }
                params?.let { put("params", it) }
            }
        )
    }
}
