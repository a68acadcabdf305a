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
