/*
 * Holds a completed store purchase and turns it into an event reporter value.
 */
package com.norvavex.bronline.game.core.utils.payment.model

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

data class StorePurchaseReceipt(
    val store: PurchaseStore,
    val productId: String,
    val verificationToken: String,
    val storePurchaseId: String? = null,
    val orderId: String? = null,
    val priceMicros: Long? = null,
    val currency: String? = null,
    val purchasedAt: Long? = null
) : ReporterValueConvertible {
    override fun toReporterValue(): Value {
        // Only the store's API name, the product ID and the two purchase IDs are reported. The
        // token, price, currency and time stay out, and storePurchaseId goes under
        // storeTransactionID.
        return Value.Object.from(
            mapOf(
                "store" to store.apiName,
                "productID" to productId,
                "storeTransactionID" to storePurchaseId,
                "orderID" to orderId
            )
        )
    }
}
