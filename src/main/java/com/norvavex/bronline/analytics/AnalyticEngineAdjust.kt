/*
 * Sends the app's analytics to the Adjust SDK through IAnalyticEngine. Creating the singleton
 * starts the SDK, notifies the injected plugins and then asks for the device adid. When a
 * non-empty adid arrives, it is cached in memory and in preferences, and the install and init
 * events are sent in that order. Named events go through reportEvent, which maps each name to an
 * Adjust token. Session pauses, session resumes, deeplinks and global callback parameters go
 * straight to Adjust, while several interface methods do nothing.
 */
package com.norvavex.bronline.analytics

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustDeeplink
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.norvavex.bronline.analytics.utils.StoreDetector
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticEngineAdjust @Inject constructor(
    private val app: Application,
    private val preferencesRepository: PreferencesRepository,
    adjustPlugins: Set<@JvmSuppressWildcards AdjustPlugin>
) : IAnalyticEngine {

    /**
     * Stays null until the adid callback delivers a value or cachedAdid() restores one from
     * preferences.
     */
    private var cachedAdid: String? = null

    init {
        val config = AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", "production")
        config.setLogLevel(LogLevel.VERBOSE)
        // This is registered before initSdk runs.
        Adjust.addGlobalCallbackParameter("CBT_server", "cbt2")
        Adjust.initSdk(config)

        // Plugins are notified only after initSdk has run.
        adjustPlugins.forEach { it.onAdjustSdkInitialized() }

        // The result arrives asynchronously, and the two events below are sent only from here. If
        // the adid is null or empty, nothing is stored and neither event is sent.
        Adjust.getAdid { adid ->
            if (!adid.isNullOrEmpty()) {
                cachedAdid = adid
                preferencesRepository.putString("adjust_adid", adid)

                reportInstallEvent() // 1. InstallEvent
                reportInitEvent() // 2. InitEvent
            }
        }
    }

    override fun pauseSession(activity: Activity) {
        Adjust.onPause()
    }

    override fun resumeSession(activity: Activity) {
        Adjust.onResume()
    }

    override fun requestDeferredDeeplinkParameters() {
    }

    /**
     * Names that fail to resolve to a token, and tokens that Adjust rejects as invalid, are logged
     * and dropped. A non-empty json is attached whole as the single "event_params" callback
     * parameter. For example, the install event carries event_params=site.
     */
    override fun reportEvent(name: String, json: String) {
        Log.d("AdjustEngine", "Receive event=$name and params=$json for track")
        val token: String? = AdjustEventTokenResolver.resolve(name)
        if (token == null) {
            Log.e("AdjustEngine", "Can't send event 'cause token for event=$name not resolved")
            return
        }

        val event = AdjustEvent(token)
        if (!event.isValid) {
            Log.e("AdjustEngine", "Can't send event due to invalid token=$token")
            return
        }
        if (json.isNotEmpty()) {
            event.addCallbackParameter("event_params", json)
        }

        Log.i("AdjustEngine", "Send event=$name for track")
        Adjust.trackEvent(event)
    }

    override suspend fun reportPurchase(
        playerId: Int,
        serverId: Int,
        amount: String,
        currency: String,
        nick: String,
        productId: String,
        bc: Int
    ) {
    }

    override fun reportAppOpen(activity: Activity, url: Uri?) {
        // The activity's referrer only reaches the crash log.
        processDeeplink(deeplink = url, referrer = activity.referrer)
    }

    override fun setNickServer(nickServer: String) {
    }

    /**
     * These are global parameters, so they are attached to events tracked after this call.
     */
    override fun setDeviceLanguageAndGeo(language: String, geo: String) {
        Adjust.addGlobalCallbackParameter("device_language", language)
        Adjust.addGlobalCallbackParameter("device_geo", geo)
    }

    override fun setGpCurrency(currency: String) {
        Adjust.addGlobalCallbackParameter("gp_currency", currency)
    }

    override fun setUserId(id: String) {
    }

    override fun reportLogin(playerId: Int, serverId: Int, nick: String) {
    }

    private fun processDeeplink(deeplink: Uri?, referrer: Uri? = null) {
        // A null url is ignored. Adjust 5.0.1's AdjustDeeplink has no referrer, so it is only logged.
        if (deeplink == null) return
        crashlyticsLog("Adjust processDeeplink: deeplink=$deeplink referrer=$referrer")
        val adjustDeeplink = AdjustDeeplink(deeplink)
        Adjust.processDeeplink(adjustDeeplink, app)
    }

    fun cachedAdid(): String? {
        // An empty in-memory value counts as missing and falls through to the stored copy.
        if (!cachedAdid.isNullOrEmpty()) return cachedAdid
        val stored = preferencesRepository.getString("adjust_adid")
        // An empty stored string becomes null, so callers get null until an adid has been saved.
        cachedAdid = stored.ifEmpty { null }
        return cachedAdid
    }

    private fun reportInstallEvent() {
        reportEvent(AdjustEventType.BR_INSTALL.value, "site")
    }

    // Sends the detected store info as the event parameters
    private fun reportInitEvent() {
        reportEvent(
            AdjustEventType.CLIENT_INIT.value,
            StoreDetector.detect(app.applicationContext).toJson()
        )
    }
}
