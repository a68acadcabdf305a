/*
 * Turns one billing step into a flat reporter object for the event reporter. Each non-null
 * property becomes one entry, and null properties are left out, so an all-null instance gives an
 * empty object.
 */
package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

data class BillingBreadcrumbData(
    val purchaseIntentId: String? = null,
    val store: String? = null,
    val state: String? = null,
    val attemptCount: Int? = null,
    val count: Long? = null,
    val webPurchase: Any? = null,
    val backendOrderId: String? = null,
    val platform: String? = null,
) : ReporterValueConvertible {
    override fun toReporterValue(): Value {
        return Value.Object.from(
            buildMap {
                // Reporter keys differ from property names: purchaseIntentId goes out as
                // transactionID, backendOrderId as storeTransactionID, and webPurchase as params.
                purchaseIntentId?.let { put("transactionID", it) }
                backendOrderId?.let { put("storeTransactionID", it) }
                store?.let { put("store", it) }
                platform?.let { put("platform", it) }
                state?.let { put("state", it) }
                attemptCount?.let { put("attempt", it) }
                count?.let { put("count", it) }
                webPurchase?.let { put("params", it) }
            }
        )
    }
}
