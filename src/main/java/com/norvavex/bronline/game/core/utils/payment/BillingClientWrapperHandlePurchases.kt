/*
 * Saves receipts for completed purchases only, calling persistPurchaseReceipt on each in turn with
 * the same product details list.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/** Persists the receipts of purchased items one after another. */
internal suspend fun BillingClientWrapper.persistPurchaseReceipts(
    purchases: List<Purchase>,
    productDetails: List<ProductDetails>,
) {
    // Pending purchases are skipped, and an exception from one call stops the remaining ones.
    purchases
        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        .forEach { purchase ->
            persistPurchaseReceipt(
                purchase = purchase,
                productDetails = productDetails,
            )
        }
}
