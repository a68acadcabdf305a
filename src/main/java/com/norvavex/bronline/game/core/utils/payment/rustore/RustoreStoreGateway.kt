/*
 * Sells through RuStore's billing SDK: it opens a purchase, records the receipt as soon as payment
 * succeeds, confirms verified purchases, deletes refused ones and reads product prices. Each SDK
 * call returns a Task that await turns into a suspend call. CancellationException is always
 * rethrown so coroutine cancellation still works, while other exceptions become results or logs.
 * Unlike the Google gateway, the receipt comes straight from the purchase result and is priced
 * from the queued intent. Preferences remembers confirmed purchase ids, and openStorePurchase
 * passes that fact to recordReceipt as alreadyProcessed.
 */
package com.norvavex.bronline.game.core.utils.payment.rustore

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.utils.DateFormatter
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.payment.BillingInfo
import com.norvavex.bronline.game.core.utils.payment.PurchaseQueue
import com.norvavex.bronline.game.core.utils.payment.PurchaseStoreGateway
import com.norvavex.bronline.game.core.utils.payment.StoreCatalogProduct
import com.norvavex.bronline.game.core.utils.payment.StoreCatalogProductComparator
import com.norvavex.bronline.game.core.utils.payment.StorePurchaseCompletionResult
import com.norvavex.bronline.game.core.utils.payment.StorePurchaseLaunchResult
import com.norvavex.bronline.game.core.utils.payment.fetchLegacyCatalog
import com.norvavex.bronline.game.core.utils.payment.legacyStorefrontOffers
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.model.StorePurchaseReceipt
import com.norvavex.bronline.game.core.utils.payment.rustoreMinorAsPriceMicros
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.rustore.sdk.billingclient.RuStoreBillingClient
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory
import ru.rustore.sdk.billingclient.model.product.Product
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.core.tasks.Task

/**
 * The RuStore gateway. The app's internal id is passed as the RuStore orderId, the invoiceId is
 * what the game's server validates, and the purchaseId is what gets confirmed.
 */
@Singleton
class RustoreStoreGateway @Inject constructor(
    private val application: Application,
    private val purchaseQueue: PurchaseQueue,
) : PurchaseStoreGateway {

    override val store: PurchaseStore = PurchaseStore.RUSTORE

    /**
     * Built on first use from the application, the console application id and the package name.
     */
    private val client: RuStoreBillingClient by lazy {
        RuStoreBillingClientFactory.create(application, CONSOLE_APPLICATION_ID, application.packageName)
    }

    /**
     * getPackageInfo throws when the RuStore app is not installed; any exception counts as
     * unavailable.
     */
    override fun isStoreAvailable(): Boolean = try {
        application.packageManager.getPackageInfo(RUSTORE_PACKAGE, 0)
        true
    } catch (error: Exception) {
        false
    }

    override suspend fun openStorePurchase(
        activity: FragmentActivity,
        purchase: QueuedPurchase,
    ): StorePurchaseLaunchResult {
        val result = try {
            // Quantity is 1, and the internal id becomes the RuStore orderId; any error other than
            // cancellation ends as Failed.
            client.purchases.purchaseProduct(purchase.productId, purchase.internalId.value, 1, null).await()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            return StorePurchaseLaunchResult.Failed(error)
        }
        return when (result) {
            is PaymentResult.Success -> {
                // Price and currency come from the queued intent, not the result. alreadyProcessed
                // is true when completeAfterVerification has already confirmed this purchaseId.
                purchaseQueue.recordReceipt(
                    receipt = StorePurchaseReceipt(
                        store = PurchaseStore.RUSTORE,
                        productId = result.productId,
                        verificationToken = result.invoiceId,
                        storePurchaseId = result.purchaseId,
                        orderId = result.orderId,
                        priceMicros = purchase.priceMicros,
                        currency = purchase.currency,
                        purchasedAt = DateFormatter.unixEpochSeconds(System.currentTimeMillis()),
                    ),
                    alreadyProcessed = Preferences.isRustorePurchaseSent(application, result.purchaseId),
                )
                // The receipt is now in the queue; Started reports that the sheet ran.
                StorePurchaseLaunchResult.Started
            }
            // The sheet was closed and whether it was paid is not known: the intent stays queued.
            is PaymentResult.Cancelled -> StorePurchaseLaunchResult.Started
            is PaymentResult.Failure -> StorePurchaseLaunchResult.Failed(
                IllegalStateException("RuStore payment failed, errorCode=${result.errorCode}")
            )
            else -> StorePurchaseLaunchResult.Failed(IllegalStateException("RuStore payment state is invalid"))
        }
    }

    /**
     * storeOperationId is required; without it the purchase is left unresolved instead of retried.
     */
    override suspend fun completeAfterVerification(purchase: QueuedPurchase): StorePurchaseCompletionResult {
        val purchaseId = purchase.storeOperationId
            ?: return StorePurchaseCompletionResult.Unresolved("Missing RuStore purchaseId")
        return try {
            client.purchases.confirmPurchase(purchaseId, null).await()
            // Marked only after the confirm succeeds, so a failed confirm is never remembered as
            // sent.
            Preferences.markRustorePurchaseSent(application, purchaseId)
            StorePurchaseCompletionResult.Success
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Any failure is retried later; the mark is not written.
            StorePurchaseCompletionResult.Retryable("confirmPurchase: $error")
        }
    }

    /**
     * Without storeOperationId nothing is sent; a failed delete is only reported, so the caller
     * carries on.
     */
    override suspend fun rejectPurchase(purchase: QueuedPurchase) {
        val purchaseId = purchase.storeOperationId ?: return
        try {
            client.purchases.deletePurchase(purchaseId).await()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            crashlyticsRecordNewException("RuStore deletePurchase failed, purchaseId=$purchaseId, error=$error", "RUSTORE_BILLING")
        }
    }

    /**
     * A failed request gives an empty list; products without a price are dropped.
     */
    override suspend fun queryCatalogProducts(productIds: List<String>): List<StoreCatalogProduct> =
        getProducts(productIds).mapNotNull { it.toStoreCatalogProduct() }.sortedWith(StoreCatalogProductComparator())

    /**
     * There is no early return, so an empty catalog or a failed request replaces the storefront
     * with an empty one.
     */
    override suspend fun fetchLegacyOffers(isWithDouble: Boolean) {
        val packages = fetchLegacyCatalog()
        // distinct asks for each product once; packages without a productId are dropped later by
        // legacyStorefrontOffers.
        val products = getProducts(packages.mapNotNull { it.productId }.distinct())
        BillingInfo.billingObj = legacyStorefrontOffers(
            packages = packages,
            products = products.mapNotNull { it.toStoreCatalogProduct() },
            priceLabels = products.associate { it.productId to it.priceLabel.orEmpty() },
            isWithDouble = isWithDouble,
        )
    }

    /**
     * Errors are reported and become an empty list, while cancellation is rethrown.
     */
    private suspend fun getProducts(productIds: List<String>): List<Product> = try {
        client.products.getProducts(productIds).await()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        crashlyticsRecordNewException("RuStore getProducts failed, error=$error", "RUSTORE_BILLING")
        emptyList()
    }

    /**
     * Products without a price return null; the price is converted with rustoreMinorAsPriceMicros.
     */
    private fun Product.toStoreCatalogProduct(): StoreCatalogProduct? =
        price?.let { StoreCatalogProduct(productId, it.rustoreMinorAsPriceMicros, currency) }

    /**
     * Resumes with the Task's result on success or throws its exception on failure.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnSuccessListener { continuation.resume(it) }
        addOnFailureListener { continuation.resumeWithException(it) }
    }

    private companion object {
        const val RUSTORE_PACKAGE = "ru.vk.store"
        const val CONSOLE_APPLICATION_ID = "YOUR_RUSTORE_CONSOLE_APPLICATION_ID"
    }
}
