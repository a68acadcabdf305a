package com.norvavex.bronline.launcher.viewmodel

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.game.core.constants.LogTagConstants
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics
import com.norvavex.bronline.launcher.network.BaseRequestModel
import com.norvavex.bronline.launcher.update.MarketAppUpdateHelper
import javax.inject.Inject

private const val GOOGLE_PLAY_UPDATE_KEY = "google_play_update"

/**
 * The launcher's view model in JNIActivity: the app links chosen from the URL config, the
 * config error text, the Google Play update check and the texture folder the GPU can use.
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

    internal val mutableOnBaseErrorResponse = MutableLiveData<String>()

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
        lateinit var updateLauncher: ActivityResultLauncher<IntentSenderRequest>
        updateLauncher = (activity as ComponentActivity).activityResultRegistry.register(
            GOOGLE_PLAY_UPDATE_KEY,
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                crashlyticsLog(
                    "checkGooglePlayUpdate: update not completed, resultCode=${result.resultCode}",
                    LogTagConstants.LAUNCHER_TAG
                )
            }
            updateLauncher.unregister()
        }
        MarketAppUpdateHelper(activity, updateLauncher).checkForUpdate(
            callbacks = MarketAppUpdateHelper.Callbacks(
                onNoUpdate = { updateLauncher.unregister() },
                onError = { error ->
                    crashlyticsLog(
                        "checkGooglePlayUpdate: check failed: $error",
                        LogTagConstants.LAUNCHER_TAG
                    )
                    updateLauncher.unregister()
                }
            )
        )
    }
}
