package com.norvavex.bronline.launcher.viewmodel

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.gson.Gson
import com.norvavex.bronline.R
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.databinding.LauncherDialogNotificationsDeniedBinding
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.constants.LogTagConstants
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics
import com.norvavex.bronline.launcher.LauncherHelper
import com.norvavex.bronline.launcher.Settings
import com.norvavex.bronline.launcher.network.BaseRequestModel
import com.norvavex.bronline.launcher.update.MarketAppUpdateHelper
import com.norvavex.bronline.launcher.update.MemorySpaceChecker
import com.norvavex.bronline.launcher.update.NetworkConnectionChecker
import com.norvavex.bronline.launcher.update.NotificationPermissionChecker
import com.norvavex.bronline.launcher.update.StoreUpdateHelper
import com.norvavex.bronline.launcher.update.TelemetryGate
import com.norvavex.bronline.launcher.update.TelemetryGateResult
import com.norvavex.bronline.launcher.update.UpdateApkHelper
import com.norvavex.bronline.launcher.update.UpdateFlowMonitor
import com.norvavex.bronline.launcher.update.UpdateFlowState
import com.norvavex.bronline.launcher.update.UpdateTelemetryNotes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response
import javax.inject.Inject

private const val GOOGLE_PLAY_UPDATE_KEY = "google_play_update"
private const val NOTIFICATION_PERMISSION_KEY = "notification_permission"
private const val BYTES_IN_MB = 1024.0 * 1024.0

/**
 * The launcher's view model in JNIActivity: the launch sequence, the app links chosen from the URL
 * config, the config error text, the Google Play update check and the texture folder the GPU can use.
 */
class MainActivityViewModel @Inject constructor(
    internal val stringResource: StringResource,
    private val application: Application,
    private val preferencesRepository: PreferencesRepository,
    private val rateAppAnalytics: RateAppAnalytics,
    private val firebaseIdsProvider: AnalyticsFirebaseIdsProvider,
    internal val purchaseManager: PurchaseManager,
) : ViewModel() {

    internal val _baseRequestLiveData = MutableLiveData<BaseRequestModel>()
    val baseRequestLiveData: LiveData<BaseRequestModel> = _baseRequestLiveData

    internal val mutableOnBaseErrorResponse = MutableLiveData<String>()
    val onBaseErrorResponse: LiveData<String> = mutableOnBaseErrorResponse

    private val networkConnectionChecker = NetworkConnectionChecker()

    private var isStarted = false

    /**
     * "astc" or "etc2", set by the renderer on the GL thread once the GL context exists.
     */
    @Volatile
    var currentArchitectureFolder: String? = null
        private set

    fun setCurrentArchitectureFolder(folder: String) {
        currentArchitectureFolder = folder
    }

    /**
     * Asks Google Play whether a newer version exists and, if so, starts its immediate update.
     * activity must be a ComponentActivity: the update screen reports back through its result
     * registry, and the registration is dropped once the check or the update has ended.
     */
    fun checkGooglePlayUpdate(activity: Activity) {
        UpdateTelemetryNotes.gateBegin(TelemetryGate.STORE)
        var isUpdateFound = false
        lateinit var updateLauncher: ActivityResultLauncher<IntentSenderRequest>
        updateLauncher = (activity as ComponentActivity).activityResultRegistry.register(
            GOOGLE_PLAY_UPDATE_KEY,
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            UpdateTelemetryNotes.storeUpdateReturned()
            if (result.resultCode != Activity.RESULT_OK) {
                crashlyticsLog(
                    "checkGooglePlayUpdate: update not completed, resultCode=${result.resultCode}",
                    LogTagConstants.LAUNCHER_TAG
                )
            }
            updateLauncher.unregister()
        }
        val onNoUpdate = {
            UpdateTelemetryNotes.gateEnd(TelemetryGate.STORE, TelemetryGateResult.OK)
            updateLauncher.unregister()
        }
        MarketAppUpdateHelper(activity, updateLauncher).checkForUpdate(
            callbacks = MarketAppUpdateHelper.Callbacks(
                onUpdateAvailable = {
                    isUpdateFound = true
                    UpdateTelemetryNotes.gateEnd(TelemetryGate.STORE, TelemetryGateResult.UPDATE_AVAILABLE)
                    UpdateTelemetryNotes.appUpdateRequired()
                },
                onUpdateStarted = UpdateTelemetryNotes::storeUpdateStarted,
                onNoUpdate = onNoUpdate,
                onError = { error ->
                    // Without the Play Store there is nothing to ask: the same as no update.
                    if ((error as? InstallException)?.errorCode == InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND) {
                        onNoUpdate()
                    } else {
                        crashlyticsLog(
                            "checkGooglePlayUpdate: check failed: $error",
                            LogTagConstants.LAUNCHER_TAG
                        )
                        if (!isUpdateFound) {
                            UpdateTelemetryNotes.gateEnd(TelemetryGate.STORE, TelemetryGateResult.ERROR)
                        } else if (StoreUpdateHelper.isStoreChannel()) {
                            // An update Play found but could not start in the app goes through
                            // the store's page.
                            StoreUpdateHelper.promptStoreUpdate(activity)
                        }
                        updateLauncher.unregister()
                    }
                }
            )
        )
    }

    /**
     * The launch, run once per view model from JNIActivity's onCreate: the network watch tells the
     * game when the internet goes and comes back, the config the game takes fills [Settings], a
     * config error is shown as the game's network error dialog whose answer tries again, and the
     * game's update is checked for room once its size is known. The rest runs after the config.
     */
    fun start(activity: FragmentActivity) {
        if (isStarted) return
        isStarted = true
        networkConnectionChecker.registerWithCallbacks(
            activity,
            { JNILib.networkConnectionChanged(false) },
            { JNILib.networkConnectionChanged(true) }
        )
        baseRequestLiveData.observe(activity, Settings::fill)
        // Its result launchers must be registered before the activity is started. Cancelling the
        // install, like declining it, ends the app, which cannot go on without the update.
        val updateApkHelper = UpdateApkHelper(activity, activity, activity::finishAffinity, activity::finishAffinity)
        onBaseErrorResponse.observe(activity) { message ->
            LauncherHelper.showNetworkError(message) { runLaunch(activity, updateApkHelper) }
        }
        viewModelScope.launch {
            UpdateFlowMonitor.snapshot
                .filter { it.state == UpdateFlowState.AWAITING_CONFIRMATION }
                .collect { snapshot ->
                    MemorySpaceChecker.isEnoughFreeSpace(
                        application,
                        snapshot.countBytes / BYTES_IN_MB,
                        MemorySpaceChecker.getFreeSpace(application.filesDir.absolutePath)
                    )
                }
        }
        runLaunch(activity, updateApkHelper)
    }

    /**
     * The URL config handed to the game and, once the game took it, the app version (Google Play,
     * then a newer side-loaded launcher for APK installs) and the notification permission.
     */
    private fun runLaunch(activity: FragmentActivity, updateApkHelper: UpdateApkHelper) {
        viewModelScope.launch {
            if (!loadUrlConfig()) return@launch
            runCheckAppVersion(activity)
            if (!StoreUpdateHelper.isStoreChannel() && !UpdateApkHelper.isLauncherVersionActual(activity)) {
                updateApkHelper.tryUpdateApk(activity)
            }
            askNotificationPermission(activity)
        }
    }

    /**
     * Hands the URL config to the game: the entry of the stored region, else the first one, is
     * the current one. False when there was no config or the game refused it.
     */
    private suspend fun loadUrlConfig(): Boolean {
        UpdateTelemetryNotes.gateBegin(TelemetryGate.FLAGS)
        val urls = fetchUrlConfig()
        UpdateTelemetryNotes.gateEnd(
            TelemetryGate.FLAGS,
            if (urls == null) TelemetryGateResult.FAILED else TelemetryGateResult.OK
        )
        if (urls == null) {
            mutableOnBaseErrorResponse.value =
                stringResource.getString(R.string.app_conf_loading_error_description)
            return false
        }
        val currentUrls = urls.firstOrNull { it.region == preferencesRepository.getString("region") } ?: urls.first()
        UpdateTelemetryNotes.gateBegin(TelemetryGate.URL_CONFIG)
        applyBaseLinks(urls, currentUrls)
        val isApplied = _baseRequestLiveData.value === currentUrls
        UpdateTelemetryNotes.gateEnd(
            TelemetryGate.URL_CONFIG,
            if (isApplied) TelemetryGateResult.OK else TelemetryGateResult.FAILED
        )
        return isApplied
    }

    /**
     * The URL config (a list of [BaseRequestModel]) from the main CDN, or from the backup one when
     * the main one fails; null when neither gives a non-empty list.
     */
    internal suspend fun fetchUrlConfig(): List<BaseRequestModel>? =
        readUrlConfig { fetchMainCdnFeatureFlags() } ?: readUrlConfig { fetchBackupCdnFeatureFlags() }

    private suspend fun readUrlConfig(fetch: suspend () -> Response<ResponseBody>): List<BaseRequestModel>? =
        try {
            val response = fetch()
            if (!response.isSuccessful) {
                crashlyticsLog("readUrlConfig: the CDN answered ${response.code()}", LogTagConstants.LAUNCHER_TAG)
            }
            response.takeIf { it.isSuccessful }?.body()?.string()
                ?.let { Gson().fromJson(it, Array<BaseRequestModel>::class.java)?.toList() }
                ?.takeIf { it.isNotEmpty() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            crashlyticsLog("readUrlConfig: $e", LogTagConstants.LAUNCHER_TAG)
            null
        }

    private fun askNotificationPermission(activity: FragmentActivity) {
        UpdateTelemetryNotes.gateBegin(TelemetryGate.NOTIFICATIONS)
        lateinit var permissionLauncher: ActivityResultLauncher<String>
        permissionLauncher = activity.activityResultRegistry.register(
            NOTIFICATION_PERMISSION_KEY,
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            UpdateTelemetryNotes.gateEnd(
                TelemetryGate.NOTIFICATIONS,
                if (isGranted) TelemetryGateResult.GRANTED else TelemetryGateResult.DENIED
            )
            if (!isGranted) showNotificationsDenied(activity)
            permissionLauncher.unregister()
        }
        NotificationPermissionChecker.askNotificationPermission(activity, permissionLauncher) {
            UpdateTelemetryNotes.gateEnd(TelemetryGate.NOTIFICATIONS, TelemetryGateResult.NOT_ASKED)
            permissionLauncher.unregister()
        }
    }

    private fun showNotificationsDenied(activity: Activity) {
        val binding = LauncherDialogNotificationsDeniedBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity).apply { setContentView(binding.root) }
        binding.buttonOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onCleared() {
        networkConnectionChecker.unregister()
    }
}
