package com.norvavex.bronline.game.core.utils.payment

import androidx.fragment.app.FragmentActivity
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase

/**
 * The store this build sells through. Receipts the store reports are recorded in the
 * PurchaseQueue by the gateway itself.
 */
interface PurchaseStoreGateway {
    val store: PurchaseStore

    fun isStoreAvailable(): Boolean

    /** Opens the store's payment sheet for a queued intent. */
    suspend fun openStorePurchase(activity: FragmentActivity, purchase: QueuedPurchase): StorePurchaseLaunchResult

    /** Consumes (Google) or confirms (RuStore) a purchase the game's server has verified. */
    suspend fun completeAfterVerification(purchase: QueuedPurchase): StorePurchaseCompletionResult

    /** Tells the store to drop a purchase the game's server refused. */
    suspend fun rejectPurchase(purchase: QueuedPurchase)

    /** Prices of the given products, for matching the Donate2 catalog. */
    suspend fun queryCatalogProducts(productIds: List<String>): List<StoreCatalogProduct>

    /** Loads the legacy storefront into BillingInfo. */
    suspend fun fetchLegacyOffers(isWithDouble: Boolean)
}
