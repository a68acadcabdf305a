package com.norvavex.bronline.game.core.viewmodel

import android.app.Application
import android.media.MediaPlayer
import androidx.annotation.RawRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norvavex.bronline.analytics.AnalyticEngineAdjust
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.analytics.AnalyticsTtclidStorageProvider
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.network.JNIActivityActionWithJSON
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.payment.Donate2BillingBridge
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.core.utils.payment.PurchaseStartResult
import com.norvavex.bronline.game.core.utils.payment.PurchaseStoreGateway
import com.norvavex.bronline.game.core.utils.payment.Donate2StoreCatalogMatcher
import com.norvavex.bronline.game.core.utils.payment.Donate2StoreCatalogPackage
import com.norvavex.bronline.game.core.utils.payment.PurchaseIntentSpec
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.launcher.network.NetworkProvider
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import com.google.gson.Gson
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

const val MAX_COUNT_OF_ERRORS = 2
/**
 * Twice MAX_COUNT_OF_ERRORS.
 */
const val MAX_COUNT_OF_ERRORS_RESERVE = 4
private const val DONATE2_PLATFORM_SITE = "site"

/**
 * The activity-wide view model of JNIActivity: the game archive's configuration files, which
 * requestJsonDeferredTasks loads once into configurationJsons, and what the purchase pieces of this
 * package share.
 */
class JNIActivityViewModel @Inject constructor(
    private val application: Application,
    internal val storeGateway: PurchaseStoreGateway,
    internal val actionWithJson: JNIActivityActionWithJSON,
    internal val purchaseManager: PurchaseManager,
    private val preferencesRepository: PreferencesRepository,
    private val ttclidStorageProvider: AnalyticsTtclidStorageProvider,
    private val analyticsFirebaseIdsProvider: AnalyticsFirebaseIdsProvider,
    private val adjustEngine: AnalyticEngineAdjust,
) : ViewModel() {

    internal val _configurationJsons = MutableStateFlow(ConfigurationJsonModel())
    val configurationJsons: StateFlow<ConfigurationJsonModel> = _configurationJsons.asStateFlow()

    internal var donate2CatalogRequest: Job? = null

    /**
     * Donate2 packages are bought in the store when there is one, otherwise on the web site.
     */
    internal val donate2Platform: String
        get() = if (storeGateway.isStoreAvailable()) {
            storeGateway.store.apiName
        } else {
            DONATE2_PLATFORM_SITE
        }

    private var jsonDeferredTasks: Job? = null

    /** The Donate2 store packages last delivered to the game, by package code. */
    private var donate2StorePackages: Map<String, Donate2StoreCatalogPackage> = emptyMap()

    init {
        // A purchase whose verification failed opens the error dialog once, then is acknowledged.
        viewModelScope.launch {
            purchaseManager.verificationFailures.collect(PurchaseFailureCollector(this@JNIActivityViewModel))
        }
    }

    /**
     * A billing packet from the game's donate screens (gui 22 legacy, gui 127 Donate2), in the
     * shape the app answers with: {"billing":{"version":2,"donate2":{"event":"catalog"}}} asks
     * for the Donate2 catalog, {"billing":{"version":2,"donate2":{"event":"purchase",
     * "packageCode":"..."}}} buys a package; {"billing":{"version":1,"event":"connect",
     * "isNeedToShowDonatePackage":true,"isWithDouble":false}} loads the legacy storefront and
     * {"billing":{"version":1,"event":"purchase","productId":"...","bc":100}} buys a legacy offer.
     */
    fun onBillingPacket(activity: FragmentActivity, json: JSONObject) {
        val billing = json.optJSONObject("billing") ?: return
        val donate2 = billing.optJSONObject("donate2")
        when (if (donate2 != null) "donate2." + donate2.optString("event") else billing.optString("event")) {
            "donate2.catalog" -> requestDonate2Catalog()
            "donate2.purchase" -> viewModelScope.launch {
                startDonate2Purchase(activity, donate2!!.optString("packageCode"))
            }
            "connect" -> viewModelScope.launch {
                runConnectPurchases(
                    isNeedToShowDonatePackage = billing.optBoolean("isNeedToShowDonatePackage"),
                    isWithDouble = billing.optBoolean("isWithDouble"),
                )
            }
            "purchase" -> viewModelScope.launch {
                startLegacyPurchase(activity, billing.optString("productId"), billing.optInt("bc"))
            }
        }
    }

    /**
     * Site packages go to the game as the server lists them; store packages only when the store
     * sells their products, and then receipts parked for those products are resolved.
     */
    private fun requestDonate2Catalog() {
        val platform = donate2Platform
        donate2CatalogRequest?.cancel()
        donate2CatalogRequest = viewModelScope.launch {
            try {
                val api = checkNotNull(NetworkProvider.donate2ApiService) { "no Donate2 API" }
                val response = api.getPackages(platform)
                if (platform == DONATE2_PLATFORM_SITE) {
                    Donate2BillingBridge.deliverDonate2SitePackages(response, JNILib.isX2())
                    return@launch
                }
                val packages = response.packages.orEmpty()
                val products = storeGateway.queryCatalogProducts(
                    Donate2StoreCatalogMatcher.extractStoreProductIds(packages)
                )
                val matched = Donate2StoreCatalogMatcher.match(packages, products, JNILib.isX2()).packages
                donate2StorePackages = matched.associateBy { it.code }
                Donate2BillingBridge.deliverDonate2StorePackages(platform, matched)
                purchaseManager.resolveParkedGooglePurchases(matched.associate { it.productId to it.code })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                crashlyticsLog("requestDonate2Catalog: $e", "BILLING")
                Donate2BillingBridge.deliverDonate2CatalogError(platform, "catalog_unavailable")
            }
        }
    }

    /** A package is bought in the store it was matched in, or on the web site without a store. */
    private suspend fun startDonate2Purchase(activity: FragmentActivity, packageCode: String) {
        if (donate2Platform == DONATE2_PLATFORM_SITE) {
            Donate2BillingBridge.openWebPackagePurchase(
                packageCode = packageCode,
                email = preferencesRepository.getString(Preferences.EMAIL),
                ttclid = ttclidStorageProvider.get().orEmpty(),
                firebaseAppInstanceId = analyticsFirebaseIdsProvider.getAppInstanceId().orEmpty(),
                adid = adjustEngine.cachedAdid(),
            )
            return
        }
        val storePackage = donate2StorePackages[packageCode]
        if (storePackage == null) {
            handlePurchaseStartResult(PurchaseStartResult.Failed(), donate2Platform, donate2 = true)
            return
        }
        val spec = PurchaseIntentSpec(
            store = storeGateway.store,
            billingVersion = BillingApiVersion.DONATE2,
            packageCode = storePackage.code,
            productId = storePackage.productId,
            priceMicros = storePackage.priceMicros,
            currency = storePackage.currency,
            bc = storePackage.coins,
        )
        StartStorePurchaseFlow(spec, this, activity).run()
    }

    /** A legacy offer is bought in the store, or its BC on the web site without a store. */
    private suspend fun startLegacyPurchase(activity: FragmentActivity, productId: String, bc: Int) {
        if (!storeGateway.isStoreAvailable()) {
            Donate2BillingBridge.openWebPurchase(
                bcAmount = bc,
                email = preferencesRepository.getString(Preferences.EMAIL),
                ttclid = ttclidStorageProvider.get().orEmpty(),
                firebaseAppInstanceId = analyticsFirebaseIdsProvider.getAppInstanceId().orEmpty(),
                adid = adjustEngine.cachedAdid(),
            )
            return
        }
        val spec = PurchaseIntentSpec(
            store = storeGateway.store,
            billingVersion = BillingApiVersion.LEGACY,
            packageCode = null,
            productId = productId,
            priceMicros = null,
            currency = null,
            bc = bc,
        )
        StartStorePurchaseFlow(spec, this, activity).run()
    }

    /**
     * Starts every loader of this package once per view model, each as its own deferred task on
     * the IO dispatcher with one shared Gson. A loader that fails (a file missing from the archive,
     * say) leaves its field as it was and is logged; the others still run.
     */
    fun requestJsonDeferredTasks(): Job = jsonDeferredTasks ?: viewModelScope.launch(Dispatchers.IO) {
        val gson = lazy { Gson() }
        val model = this@JNIActivityViewModel
        val loaders: List<Pair<String, suspend () -> Unit>> = listOf(
            "awards.json" to suspend { BpRewardsJsonLoader(model, gson).load() },
            "calendar.json" to suspend { CalendarJsonLoader(model, gson).load() },
            "cases.json" to suspend { CasesJsonLoader(model, gson).load() },
            "cinematic.json" to suspend { CinematicJsonLoader(model, gson).load() },
            "craft.json" to suspend { CraftJsonLoader(model, gson).load() },
            "tanpin.json" to suspend { TanpinBannerJsonLoader(model, gson).load() },
            "black-pass.json" to suspend { requestJsonDeferredTasks3(gson) },
            "cars-and-accessories.json" to suspend { requestJsonDeferredTasks4(gson) },
            "smi_editor_body.json" to suspend { RequestJsonDeferredTask5(model, gson).run() },
            "tune-items.json" to suspend { RequestJsonDeferredTask6(model, gson).run() },
            "tune-screens.json" to suspend { RequestJsonDeferredTask7(model, gson).run() },
            "tune-vinyls.json" to suspend { RequestJsonDeferredTask8(model, gson).run() },
            "inventory.json" to suspend { RequestJsonDeferredTask9(model, gson).run() },
            "fractionMenuDocuments.json" to suspend { requestJsonDeferredTasks25(gson) },
            "fractionMenuStore.json" to suspend { requestJsonDeferredTasks26(gson) },
            "fractionTask.json" to suspend { requestJsonDeferredTasks27(gson) },
            "event.json" to suspend { requestJsonDeferredTasks28(gson) },
            "car-colors.json" to suspend { loadCarColors(gson) },
            "craft-item-categories.json" to suspend { loadCraftCategories(gson) },
            "craft-filter-categories.json" to suspend { loadCraftFilterCategories(gson) },
            "donate-items.json" to suspend { loadDonateItems(gson) },
            "family_system.json" to suspend { loadFamilySystem(gson) },
            "market-delivery-filter.json" to suspend { loadMarketDeliveryFilters(gson) },
            "market-filter-categories.json" to suspend { loadMarketFilterCategories(gson) },
            "market-vip-limits.json" to suspend { loadMarketVipLimits(gson) },
            "skins.json" to suspend { loadSkins(gson) },
            "social-interaction.json" to suspend { loadSocialInteractions(gson) },
            "vehicles.json" to suspend { loadVehicles(gson) },
        )
        supervisorScope {
            loaders.map { (fileName, load) -> fileName to async { load() } }
                .forEach { (fileName, task) ->
                    try {
                        task.await()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        crashlyticsLog("requestJsonDeferredTasks: $fileName was not loaded: $e")
                    }
                }
        }
    }.also { jsonDeferredTasks = it }

    /**
     * Reads archiveFileName from the game archive and parses it as typeToken; null when the archive
     * has no such file.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> getListFromArchive(gson: Gson, archiveFileName: String, typeToken: Type): T =
        gson.getListFromArchive(archiveFileName, typeToken) as T

    /**
     * Tells the game when a purchase could not start: the Donate2 screen gets a purchase error for
     * the platform, a legacy purchase opens the error dialog. A started purchase reports later.
     */
    internal fun handlePurchaseStartResult(
        result: PurchaseStartResult,
        platform: String,
        donate2: Boolean
    ) {
        val error = when (result) {
            PurchaseStartResult.Started -> return
            PurchaseStartResult.PurchaseInProgress -> "purchase_in_progress"
            PurchaseStartResult.StoreUnavailable -> "store_unavailable"
            is PurchaseStartResult.Failed -> "purchase_start_failed"
        }
        if (donate2) {
            Donate2BillingBridge.deliverDonate2PurchaseError(platform = platform, error = error)
        } else {
            actionWithJson.isNeedInformingServerAndOpenErrorDialog()
        }
    }

    /**
     * Plays a raw sound once; the player is released when it ends.
     */
    fun turnOnTheSound(@RawRes soundId: Int) {
        MediaPlayer.create(application, soundId)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}

/**
 * Reads fileName from the game archive through the game client and parses it as typeOfT; null when
 * the archive has no such file.
 */
internal fun Gson.getListFromArchive(fileName: String, typeOfT: Type): Any? =
    fromJson<Any?>(JNILib.getJsonFromArchive(fileName), typeOfT)
