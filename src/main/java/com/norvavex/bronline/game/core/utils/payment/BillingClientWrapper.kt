/*
 * Connects the game to Google Play Billing: it opens payment sheets for queued purchase intents,
 * consumes purchases after the game's server has verified them, and reads product prices for the
 * catalogs. A single BillingClient is built on first need in connectedClient, under setupMutex.
 * Its pending setup Deferred is shared by every caller and is cleared when setup fails, so a later
 * call starts over. Purchases reach the app through onPurchasesUpdated and, when
 * completeInitialSetup is told to, through persistOwnedPurchases after setup; both paths hand them
 * to persistPurchaseReceipts along with the product details at hand. Every details answer is
 * cached in knownProductDetails, so the callback, which receives no details, can still price a
 * receipt, and launchedPurchase ties the open sheet to its intent.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.norvavex.bronline.analytics.AnalyticEngineComposite
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.DateFormatter
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.model.StorePurchaseReceipt
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Codes treated as temporary: launching maps them to StoreUnavailable and consuming maps them to
 * Retryable, so the intent or purchase is kept for another try.
 */
internal val transientSetupResponseCodes = setOf(
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
    -1,
    BillingClient.BillingResponseCode.NETWORK_ERROR,
)
/**
 * Attempt numbers below this value are retried on transient codes.
 */
internal const val INITIAL_SETUP_MAX_ATTEMPTS = 3
/**
 * Wait before each reconnection in retryInitialSetup. With attempts below 3 retried, a client that
 * keeps failing connects at about 0, 3 and 6 seconds before its setup fails.
 */
private const val INITIAL_SETUP_RETRY_DELAY_MILLIS = 3_000L
private const val LEGACY_EMPTY_CATALOG_FALLBACK_DELAY_MILLIS = 9_500L
private const val MAX_LENGTH_OF_ID = 64

/**
 * BILLING_UNAVAILABLE is also in transientSetupResponseCodes; each set is checked on its own path.
 */
internal val noPurchaseResponseCodes = setOf(
    BillingClient.BillingResponseCode.USER_CANCELED,
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
    BillingClient.BillingResponseCode.DEVELOPER_ERROR,
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
)

/**
 * The Google Play gateway. Receipts Play reports (on purchase, and the owned ones found after
 * each connection) are recorded in the PurchaseQueue.
 */
@Singleton
class BillingClientWrapper @Inject constructor(
    private val application: Application,
    private val analyticEngineComposite: AnalyticEngineComposite,
    private val purchaseQueue: PurchaseQueue,
    private val stringResource: StringResource,
) : PurchaseStoreGateway, PurchasesUpdatedListener {

    override val store: PurchaseStore = PurchaseStore.GOOGLE

    // SupervisorJob keeps one failed launch (receipt write, queue delete, reconnection) from
    // cancelling the others; Dispatchers.IO runs the queue's storage work.
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + ReceiptPersistenceExceptionHandler(CoroutineExceptionHandler.Key)
    )
    // Guards creating and clearing setup, so concurrent callers never build two clients.
    private val setupMutex = Mutex()
    // Null before the first connection and after a failed one; otherwise the pending or finished
    // connection of the one client.
    private var setup: CompletableDeferred<BillingClient>? = null
    // Every ProductDetails queryProductDetails has received, by product id; read from the Play
    // callback thread and written from IO coroutines, hence concurrent.
    private val knownProductDetails = ConcurrentHashMap<String, ProductDetails>()

    /** The intent whose payment sheet is open; dropped from the queue if Play reports no purchase. */
    @Volatile
    private var launchedPurchase: QueuedPurchase? = null

    // getPackageInfo throws when the Play Store package is not installed; any exception counts as
    // unavailable.
    override fun isStoreAvailable(): Boolean = try {
        application.packageManager.getPackageInfo(PLAY_STORE_PACKAGE, 0)
        true
    } catch (error: Exception) {
        false
    }

    // Started only means the sheet opened; whether the player paid arrives later in
    // onPurchasesUpdated.
    override suspend fun openStorePurchase(
        activity: FragmentActivity,
        purchase: QueuedPurchase,
    ): StorePurchaseLaunchResult {
        // Without a connection the intent is left as it is.
        val client = connectedClient("openStorePurchase") ?: return StorePurchaseLaunchResult.StoreUnavailable
        val (detailsResult, details) = queryProductDetails(client, listOf(purchase.productId))
        // An unknown id or a failed query leaves the list empty; the response code goes into the
        // error.
        val product = details.productDetailsList.firstOrNull()
            ?: return StorePurchaseLaunchResult.Failed(
                IllegalStateException(
                    "Product ${purchase.productId} not found, responseCode=${detailsResult.responseCode}"
                )
            )
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())
            )
            .setObfuscatedAccountId(purchase.internalId.value.take(MAX_LENGTH_OF_ID))
            .build()
        // Set before launching so that the reply this launch causes finds its intent.
        launchedPurchase = purchase
        val result = client.launchBillingFlow(activity, params)
        // OK opens the sheet; transient codes read as an unreachable store; other codes are
        // failures.
        return when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> StorePurchaseLaunchResult.Started
            in transientSetupResponseCodes -> StorePurchaseLaunchResult.StoreUnavailable
            else -> StorePurchaseLaunchResult.Failed(
                IllegalStateException("launchBillingFlow: responseCode=${result.responseCode}, ${result.debugMessage}")
            )
        }
    }

    // The intent is read and cleared first, so one reply handles at most one intent; a reply with
    // no launch pending sees null.
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val launched = launchedPurchase
        launchedPurchase = null
        when (billingResult.responseCode) {
            // The callback cannot suspend, so recording runs on scope; null purchases count as
            // none, and prices come from the cache because Play sends no details here.
            BillingClient.BillingResponseCode.OK -> scope.launch {
                persistPurchaseReceipts(purchases.orEmpty(), knownProductDetails.values.toList())
            }

            in noPurchaseResponseCodes -> {
                // The player closed the sheet, or the product or billing could not be used:
                // nothing was bought.
                crashlyticsLog(
                    "funName=BillingClientWrapper.onPurchasesUpdated, no purchase, responseCode=${billingResult.responseCode}",
                    "MARKET_BILLING",
                )
                // Without this the intent would block its product for 30 minutes.
                if (launched != null) scope.launch { purchaseQueue.delete(launched) }
            }

            else -> crashlyticsRecordNewException(
                "funName=BillingClientWrapper.onPurchasesUpdated, responseCode=${billingResult.responseCode}, " +
                    "message=${billingResult.debugMessage}",
                "MARKET_BILLING",
            )
        }
    }

    // Consuming frees a one-time product so it can be bought again.
    override suspend fun completeAfterVerification(purchase: QueuedPurchase): StorePurchaseCompletionResult {
        // Without the token nothing can be consumed, and a retry would not help.
        val token = purchase.verificationToken
            ?: return StorePurchaseCompletionResult.Unresolved("Missing purchase token")
        // Play being unreachable is temporary, so the purchase is kept for another try.
        val client = connectedClient("completeAfterVerification")
            ?: return StorePurchaseCompletionResult.Retryable("Google Play is unavailable")
        // Waits for the consume reply; the flag lets the continuation resume only once even if the
        // callback runs twice.
        val result = suspendCancellableCoroutine { continuation ->
            val isResumed = AtomicBoolean(false)
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { billingResult, _ ->
                if (isResumed.compareAndSet(false, true)) continuation.resume(billingResult)
            }
        }
        val error = "consume: responseCode=${result.responseCode}, ${result.debugMessage}"
        // ITEM_NOT_OWNED counts as success; ERROR and transient codes are retried; anything else,
        // for example DEVELOPER_ERROR, is left unresolved.
        return when (result.responseCode) {
            // ITEM_NOT_OWNED: consumed already.
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> StorePurchaseCompletionResult.Success
            BillingClient.BillingResponseCode.ERROR,
            in transientSetupResponseCodes -> StorePurchaseCompletionResult.Retryable(error)
            else -> StorePurchaseCompletionResult.Unresolved(error)
        }
    }

    /** Play has no call to refuse a purchase: an unconsumed one is refunded by Play after 3 days. */
    override suspend fun rejectPurchase(purchase: QueuedPurchase) {
        // Only a breadcrumb is logged; the purchase is neither consumed nor changed.
        crashlyticsLog(
            "funName=BillingClientWrapper.rejectPurchase, left unconsumed, internalId=${purchase.internalId}",
            "MARKET_BILLING",
        )
    }

    // No ids or no connection give an empty list; products without a one-time offer are dropped.
    override suspend fun queryCatalogProducts(productIds: List<String>): List<StoreCatalogProduct> {
        if (productIds.isEmpty()) return emptyList()
        val client = connectedClient("queryCatalogProducts") ?: return emptyList()
        val (_, details) = queryProductDetails(client, productIds)
        // Ids Play could not return are logged for diagnosis.
        logBillingDebug("MARKET_BILLING") {
            "queryCatalogProducts: unfetched=${details.unfetchedProductList.sortedWith(QueryCatalogProductsComparator())}"
        }
        return details.productDetailsList.mapNotNull { it.toStoreCatalogProduct() }
            .sortedWith(StoreCatalogProductComparator())
    }

    // Packages without a productId cannot match a Play product and are dropped first.
    override suspend fun fetchLegacyOffers(isWithDouble: Boolean) {
        val packages = fetchLegacyCatalog().filter { it.productId != null }
        if (packages.isEmpty()) return
        // On an empty catalog or no connection the previous storefront in BillingInfo stays.
        val client = connectedClient("fetchLegacyOffers") ?: return
        // distinct sends each id once even when packages share a product.
        val (_, details) = queryProductDetails(client, packages.mapNotNull { it.productId }.distinct())
        logBillingDebug("MARKET_BILLING") {
            "fetchLegacyOffers: unfetched=${details.unfetchedProductList.sortedWith(FetchLegacyOffersComparator())}"
        }
        val products = details.productDetailsList.sortedWith(ProductDetailsPriceComparator())
        // Replaces the whole storefront; if Play returned no details the storefront becomes empty.
        BillingInfo.billingObj = legacyStorefrontOffers(
            packages = packages,
            products = products.mapNotNull { it.toStoreCatalogProduct() },
            priceLabels = products.associate {
                // Play's formatted price text; empty when the product has no one-time offer.
                it.productId to it.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
            },
            isWithDouble = isWithDouble,
        )
    }

    // Only the first product id of the purchase is recorded; first() needs the list to be
    // non-empty.
    internal suspend fun persistPurchaseReceipt(purchase: Purchase, productDetails: List<ProductDetails>) {
        val productId = purchase.products.first()
        // The given details are tried before the cache; with neither, price and currency are
        // recorded as null.
        val offer = (productDetails.firstOrNull { it.productId == productId } ?: knownProductDetails[productId])
            ?.oneTimePurchaseOfferDetails
        // purchaseTime is in milliseconds and is passed through DateFormatter.unixEpochSeconds.
        purchaseQueue.recordReceipt(
            StorePurchaseReceipt(
                store = PurchaseStore.GOOGLE,
                productId = productId,
                verificationToken = purchase.purchaseToken,
                storePurchaseId = purchase.orderId,
                priceMicros = offer?.priceAmountMicros,
                currency = offer?.priceCurrencyCode,
                purchasedAt = DateFormatter.unixEpochSeconds(purchase.purchaseTime),
            )
        )
    }

    // OK completes the shared Deferred with this client; any other code ends the connection and
    // fails it, which connectedClient turns into null.
    internal fun completeInitialSetup(
        client: BillingClient,
        setup: CompletableDeferred<BillingClient>,
        billingResult: BillingResult,
        allowBestEffortPurchaseProcessing: Boolean,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            setup.complete(client)
        } else {
            client.endConnection()
            setup.completeExceptionally(
                BillingSetupException("responseCode=${billingResult.responseCode}, ${billingResult.debugMessage}")
            )
        }
        // Receipts Play still holds (paid while the app was away, or not consumed yet).
        if (allowBestEffortPurchaseProcessing) {
            // Runs after either outcome whenever allowed, so receipts still held by Play get
            // recorded.
            scope.launch { persistOwnedPurchases(client) }
        }
    }

    // The same client reconnects after the delay with the next attempt number, while the Deferred
    // stays pending and callers keep waiting.
    internal fun retryInitialSetup(
        funName: String,
        client: BillingClient,
        setup: CompletableDeferred<BillingClient>,
        nextAttempt: Int,
    ) {
        scope.launch {
            delay(INITIAL_SETUP_RETRY_DELAY_MILLIS)
            client.startConnection(InitialSetupStateListener(funName, this@BillingClientWrapper, client, setup, nextAttempt))
        }
    }

    /** The connected client, set up once; null when Play can't be reached (a later call tries again). */
    private suspend fun connectedClient(funName: String): BillingClient? {
        // The first caller builds the client and starts setup; later callers take the same
        // Deferred.
        val pending = setupMutex.withLock {
            setup ?: CompletableDeferred<BillingClient>().also { deferred ->
                setup = deferred
                val client = BillingClient.newBuilder(application)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableAutoServiceReconnection()
                    .build()
                // The first attempt is numbered 1, and the first caller's funName is passed to the
                // listener.
                client.startConnection(InitialSetupStateListener(funName, this, client, deferred, 1))
            }
        }
        return try {
            // Awaited outside the lock, so waiters do not block one another or a retry that clears
            // setup.
            pending.await()
        } catch (error: BillingSetupException) {
            // setup is cleared only if it still holds this Deferred, so a newer setup started
            // meanwhile is kept.
            setupMutex.withLock { if (setup === pending) setup = null }
            null
        }
    }

    // Lists owned in-app purchases, keeps the PURCHASED ones and prices them with freshly queried
    // details.
    private suspend fun persistOwnedPurchases(client: BillingClient) {
        val (result, purchases) = suspendCancellableCoroutine { continuation ->
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                OncePurchasesResponseListener(AtomicBoolean(false), continuation),
            )
        }
        // A failed query records nothing; the next setup scans again.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // Purchases in other states, such as pending ones, are logged but not recorded.
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        logSdkPurchases("MARKET_BILLING", "BillingClientWrapper.persistOwnedPurchases", purchases, purchased) {
            it.purchaseState.toString()
        }
        if (purchased.isEmpty()) return
        // One details query covers every product of the purchases, each id once.
        val (_, details) = queryProductDetails(client, purchased.flatMap { it.products }.distinct())
        logBillingDebug("MARKET_BILLING") {
            "persistOwnedPurchases: unfetched=${details.unfetchedProductList.sortedWith(QueryPurchaseProductDetailsComparator())}"
        }
        persistPurchaseReceipts(purchased, details.productDetailsList)
    }

    // All ids are asked for as in-app products in one request.
    private suspend fun queryProductDetails(
        client: BillingClient,
        productIds: List<String>,
    ): Pair<BillingResult, QueryProductDetailsResult> {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                }
            )
            .build()
        val answer = suspendCancellableCoroutine { continuation ->
            client.queryProductDetailsAsync(params, OnceProductDetailsResponseListener(AtomicBoolean(false), continuation))
        }
        // Caching every answer lets onPurchasesUpdated and persistPurchaseReceipt price receipts
        // later.
        answer.second.productDetailsList.forEach { knownProductDetails[it.productId] = it }
        return answer
    }

    // Null when the product has no one-time offer, so such products drop out of catalogs.
    private fun ProductDetails.toStoreCatalogProduct(): StoreCatalogProduct? =
        oneTimePurchaseOfferDetails?.let { StoreCatalogProduct(productId, it.priceAmountMicros, it.priceCurrencyCode) }

    // Private, so only connectedClient's catch turns setup failures into null.
    private class BillingSetupException(message: String) : Exception(message)

    private companion object {
        const val PLAY_STORE_PACKAGE = "com.android.vending"
    }
}
