/*
 * Turns queued purchases and exceptions into reporter object values for event logging.
 * QueuedPurchase.toReporterValue collects the purchase fields into a map and formats the price by
 * store through priceString. The contexed helpers unwrap that value as an object and fall back to
 * an empty object when it is not one.
 */
package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value
import com.norvavex.EventReporter.asObject
import com.norvavex.bronline.game.core.utils.payment.getGoogleMicrosAsMajorUnits
import com.norvavex.bronline.game.core.utils.payment.getPriceMicrosAsRustoreMinorUnits
import com.norvavex.bronline.game.core.utils.payment.getRustoreMinorAsWholeMajorUnits
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase

fun QueuedPurchase.toReporterValue(): Value {
    return Value.Object.from(buildMap<String, Any?> {
        put("transactionID", internalId.value)
        // The store transaction key is left out entirely when absent, unlike billingVersion below,
        // which is put even when null.
        storeOperationId?.let { put("storeTransactionID", it) }
        put("store", store.apiName)
        put("state", state.value)
        put("billingVersion", billingVersion?.value)
        put("nick", nickname)
        put("serverID", serverId)
        put("price", priceString(this@toReporterValue))
        put("playerID", playerId)
        put("productID", productId)
        put("currency", currency)
        // The package code is only reported for the DONATE2 billing flow
        if (billingVersion == BillingApiVersion.DONATE2) put("packageCode", packageCode)
    })
}

fun ReporterValueConvertible.contexed(): Value.Object = toReporterValue().asObject() ?: Value.Object.from(emptyMap())
fun QueuedPurchase.contexed(): Value.Object = toReporterValue().asObject() ?: Value.Object.from(emptyMap())

fun Exception.toReporterValue(): Value {
    return Value.Object.from(buildMap<String, Any?> {
        // A null exception message is reported as the text unknown, so the key is always present.
        put("message", message ?: "unknown")
    })
}

fun Exception.contexed(): Value.Object = toReporterValue().asObject() ?: Value.Object.from(emptyMap())

/**
 * Google prices treat missing micros as 0 and still run the conversion, while RuStore returns the
 * literal 0 without converting.
 */
fun priceString(queue: QueuedPurchase): String {
    val price = when (queue.store) {
        PurchaseStore.GOOGLE -> (queue.priceMicros ?: 0L).getGoogleMicrosAsMajorUnits().toString()
        PurchaseStore.RUSTORE -> queue.priceMicros?.let { priceMicros ->
            priceMicros.getPriceMicrosAsRustoreMinorUnits().getRustoreMinorAsWholeMajorUnits().toString()
        } ?: "0"
    }
    return price
}
