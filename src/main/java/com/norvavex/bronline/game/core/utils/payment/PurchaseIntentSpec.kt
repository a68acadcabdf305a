/*
 * Carries what starting a purchase needs: the store, billing API version, product id, optional
 * package code, price and currency, and a bc amount.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore

data class PurchaseIntentSpec(
    val store: PurchaseStore,
    val billingVersion: BillingApiVersion,
    val packageCode: String?,
    val productId: String,
    val priceMicros: Long?,
    val currency: String?,
    val bc: Int,
)
