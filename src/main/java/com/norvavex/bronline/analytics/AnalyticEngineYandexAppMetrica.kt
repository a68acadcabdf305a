/*
 * Sends analytics to the AppMetrica SDK through the IAnalyticEngine interface. The constructor
 * activates the SDK once, and most SDK calls are skipped when activation has failed. The profile
 * setters push string attributes to the user profile. The deferred-deeplink request records the
 * install source and any ttclid, both locally and in the profile. A lazily started coroutine
 * fetches the device id hash with retries and caches it in preferences, so cachedDeviceId and the
 * static accessor can answer without waiting.
 */
package com.norvavex.bronline.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.util.Log
import com.norvavex.bronline.analytics.di.AppMetricaApiKey
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.getCompletedOrNull
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.DeferredDeeplinkListener
import io.appmetrica.analytics.DeferredDeeplinkParametersListener
import io.appmetrica.analytics.StartupParamsCallback
import io.appmetrica.analytics.ValidationException
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class AnalyticEngineYandexAppMetrica @Inject constructor(
    private val app: Application,
    private val preferencesRepository: PreferencesRepository,
    @AppMetricaApiKey private val key: String,
    private val analyticsTtclidStorageProvider: AnalyticsTtclidStorageProvider
) : IAnalyticEngine {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Dispatchers.IO hosts the
     * device-id fetch, whose retries suspend with delay.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Created LAZY so the body cannot run before init has set activated; if it started at once it
     * could read the initial false and yield null even after a successful activation. Without
     * activation the deferred completes with null.
     */
    private var deviceIdDeferred: Deferred<String?> =
        scope.async(start = CoroutineStart.LAZY) { if (activated) fetchDeviceIdWithRetry() else null }
    /**
     * Set to true only after activate and auto-tracking both return; the SDK calls below check it.
     */
    private var activated = false

    companion object {
        // Last created instance, for access without injection
        @Volatile internal var instance: AnalyticEngineYandexAppMetrica? = null

        /**
         * Returns null while no instance has been constructed.
         */
        fun cachedDeviceIdStatic(): String? = instance?.cachedDeviceId()
    }

    init {
        // The instance is published before activation, so a reader may reach an engine whose
        // activation is still running or has failed.
        instance = this

        // AppMetrica refuses a malformed key, such as the placeholder keys, by throwing. The engine
        // then stays off and skips its SDK calls, as Adjust does with a malformed token.
        try {
            // Release and stage builds leave SDK logging off; every other build type adds
            // withLogs.
            val config = if (isReleaseOrStageBuildType()) {
                val configBuilder = AppMetricaConfig.newConfigBuilder(key)
                configBuilder.build()
            } else {
                val configBuilder = AppMetricaConfig.newConfigBuilder(key)
                configBuilder.withLogs().build() }

            AppMetrica.activate(app.applicationContext, config)
            AppMetrica.enableActivityAutoTracking(app)
            activated = true
        } catch (e: ValidationException) {
            // Only ValidationException is caught, so any other exception thrown here propagates
            // out of construction.
            crashlyticsRecordNewException("AppMetrica activation failed: ${e.message}")
        }

        // Pre-request deviceId with retry in background scope
        deviceIdDeferred.start()
    }

    override fun reportEvent(name: String, json: String) {
        // Events go through a reporter obtained for the same key, not through the static
        // AppMetrica event call.
        if (activated) AppMetrica.getReporter(app.applicationContext, key).reportEvent(name, json)
    }

    override fun reportLogin(playerId: Int, serverId: Int, nick: String) {
        /* NOP */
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
        /* NOP */
    }

    override fun pauseSession(activity: Activity) {
        if (activated) AppMetrica.pauseSession(activity)
    }

    override fun resumeSession(activity: Activity) {
        if (activated) AppMetrica.resumeSession(activity)
    }

    override fun setNickServer(nickServer: String) {
        if (!activated) return
        // The nick-server string is written twice: once as the built-in name attribute and once as
        // the nick_server custom attribute.
        AppMetrica.reportUserProfile(
            UserProfile.newBuilder()
                .apply(Attribute.name().withValue(nickServer))
                .apply(Attribute.customString(NICK_SERVER_CUSTOM_KEY).withValue(nickServer))
                .build()
        )
    }

    override fun setDeviceLanguageAndGeo(language: String, geo: String) {
        if (!activated) return
        AppMetrica.reportUserProfile(
            UserProfile.newBuilder()
                .apply(Attribute.customString(LANGUAGE_CUSTOM_KEY).withValue(language))
                .apply(Attribute.customString(GEO_CUSTOM_KEY).withValue(geo))
                .build()
        )
    }

    override fun setGpCurrency(currency: String) {
        if (!activated) return
        AppMetrica.reportUserProfile(
            UserProfile.newBuilder()
                .apply(Attribute.customString(GP_CUSTOM_KEY).withValue(currency))
                .build()
        )
    }

    override fun setUserId(id: String) {
        AppMetrica.setUserProfileID(id)
    }

    override fun reportAppOpen(activity: Activity, url: Uri?) {
        if (activated) AppMetrica.reportAppOpen(activity)
    }

    override fun requestDeferredDeeplinkParameters() {
        // Both requests sit in one try, so an exception from the first one skips the second. The
        // exception is recorded rather than rethrown.
        try {
            AppMetrica.requestDeferredDeeplink(object : DeferredDeeplinkListener {
                @SuppressLint("CrashlyticsUseErrorLogCallMethod")
                override fun onDeeplinkLoaded(deeplink: String) {
                    crashlyticsLog("Deferred deeplink loaded: $deeplink")
                    // The deferred deeplink string itself is reported as an app open.
                    AppMetrica.reportAppOpen(deeplink)
                }

                @SuppressLint("CrashlyticsUseRecordNonFatalMethod")
                override fun onError(
                    error: DeferredDeeplinkListener.Error,
                    referrer: String?
                ) {
                    crashlyticsRecordNewException(
                        "Deferred deeplink error: ${error.description}, referrer=$referrer"
                    )
                }
            })

            AppMetrica.requestDeferredDeeplinkParameters(object : DeferredDeeplinkParametersListener {
                @SuppressLint("CrashlyticsUseErrorLogCallMethod")
                override fun onParametersLoaded(parameters: Map<String, String>) {
                    crashlyticsLog("Deferred deeplink parameters loaded: $parameters")
                    // A missing source key is stored as unknown, so install_source is written
                    // whenever parameters arrive.
                    val source = parameters["source"] ?: "unknown"
                    preferencesRepository.putString("install_source", source)
                    AppMetrica.reportUserProfile(
                        UserProfile.newBuilder()
                            .apply(Attribute.customString("install_source").withValue(source))
                            .build()
                    )

                    val ttclid = parameters["ttclid"]
                    // A null or empty ttclid leaves both the ttclid store and the profile
                    // untouched.
                    if (!ttclid.isNullOrEmpty()) {
                        analyticsTtclidStorageProvider.save(ttclid)
                        AppMetrica.reportUserProfile(
                            UserProfile.newBuilder()
                                .apply(Attribute.customString("ttclid").withValue(ttclid))
                                .build()
                        )
                    }
                }

                @SuppressLint("CrashlyticsUseRecordNonFatalMethod")
                override fun onError(
                    error: DeferredDeeplinkParametersListener.Error,
                    referrer: String
                ) {
                    crashlyticsRecordNewException(
                        "Deferred deeplink parameters error: ${error.description}, referrer=$referrer"
                    )
                }
            })
        } catch (e: Exception) {
            crashlyticsRecordNewException("requestDeferredDeeplinkParameters exception: $e")
        }
    }

    /**
     * A stored non-empty preference wins. An empty string counts as absent, so the lookup falls
     * through to getCompletedOrNull on the background fetch.
     */
    fun cachedDeviceId(): String? {
        val stored = preferencesRepository.getString("USER_APPMETRICA_DEVICE_ID")
        return stored?.takeIf { it.isNotEmpty() } ?: deviceIdDeferred.getCompletedOrNull()
    }

    suspend fun fetchDeviceIdWithRetry(): String? {
        // A cached id skips the SDK request entirely.
        cachedDeviceId()?.let { return it }

        for (attempt in 1..DEVICE_ID_MAX_RETRIES) {
            // Bridges the callback API into a suspension that resumes with Success or Error. Three
            // identifiers are requested, but only the device id hash is kept from the result.
            val result = suspendCancellableCoroutine<AppMetricaIdResult> { continuation ->
                AppMetrica.requestStartupParams(
                    app,
                    object : StartupParamsCallback {
                        override fun onReceive(result: StartupParamsCallback.Result?) {
                            continuation.resume(AppMetricaIdResult.Success(result?.deviceIdHash))
                        }

                        override fun onRequestError(
                            reason: StartupParamsCallback.Reason,
                            result: StartupParamsCallback.Result?
                        ) {
                            continuation.resume(
                                AppMetricaIdResult.Error(reason, result)
                            )
                        }
                    },
                    listOf(
                        StartupParamsCallback.APPMETRICA_UUID,
                        StartupParamsCallback.APPMETRICA_DEVICE_ID,
                        StartupParamsCallback.APPMETRICA_DEVICE_ID_HASH
                    )
                )
            }

            when (result) {
                is AppMetricaIdResult.Success -> {
                    val deviceId = result.id
                    // A null or empty hash is returned as it is, without being cached, so a later
                    // call asks the SDK again.
                    if (!deviceId.isNullOrEmpty()) {
                        preferencesRepository.putString("USER_APPMETRICA_DEVICE_ID", deviceId)
                        Log.d("AppMetrica", "Device id: $deviceId")
                    }
                    return deviceId
                }
                is AppMetricaIdResult.Error -> {
                    // Only NETWORK errors are retried, and never on the last attempt. With five
                    // attempts, network failures on attempts 1 to 4 each wait 5 seconds; a fifth
                    // network failure records the error and returns null after about 20 seconds of
                    // delay.
                    val shouldRetry = result.reason == StartupParamsCallback.Reason.NETWORK &&
                        attempt < DEVICE_ID_MAX_RETRIES

                    if (!shouldRetry) {
                        crashlyticsRecordNewException(
                            "AppMetricaDeviceID failed: reason=${result.reason.value}, result=${result.result?.parameters}"
                        )
                        return null
                    }

                    // Each retry is also passed to crashlyticsRecordNewException, so one lookup
                    // can record up to four retry entries before its final outcome.
                    crashlyticsRecordNewException(
                        "Retrying AppMetricaDeviceID (attempt $attempt): reason=${result.reason.value}"
                    )
                    delay(5.seconds)
                }
            }
        }

        return null
    }

}

/**
 * Counts total attempts, including the first request.
 */
private const val DEVICE_ID_MAX_RETRIES = 5

private const val NICK_SERVER_CUSTOM_KEY = "nick_server"

const val LANGUAGE_CUSTOM_KEY = "device_language"

const val GEO_CUSTOM_KEY = "device_geo"

const val GP_CUSTOM_KEY = "gp_currency"
