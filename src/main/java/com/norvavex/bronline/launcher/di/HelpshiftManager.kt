/*
 * Opens the in-app support screens (conversation, FAQ list, FAQ section, single FAQ) through the
 * Helpshift SDK for Kotlin callers, for native code through JNI callbacks, and for support deep
 * links. Construction registers the auth helper with native code and, if the SDK is already
 * initialized, restores the session and connects SDK events. Every entry point ends in tryShow,
 * which needs helpshiftAuth.prepare() to succeed, sets the UI language, builds a config of
 * metadata and an entry-point tag, then runs the chosen SDK call. Deep links wait in a queue that
 * a single main-thread coroutine drains, retrying every 250 ms.
 */
package com.norvavex.bronline.launcher.di

import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.analytics.DeviceInfoProvider
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.utils.getServerId
import com.norvavex.bronline.launcher.App
import com.helpshift.HSDebugLog
import com.helpshift.Helpshift
import java.util.ArrayDeque
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class HelpshiftManager @Inject constructor(
    private val app: App,
    private val helpshiftSdk: HelpshiftSdk,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val helpshiftAuth: HelpshiftAuth
) {

    private companion object {
        const val TAG = "Helpshift"
    }

    @Inject
    lateinit var analyticsFirebaseIdsProvider: AnalyticsFirebaseIdsProvider

    /**
     * SupervisorJob means a failed drain job does not cancel the scope, so later deep links can
     * still launch. Main.immediate runs the queue loop on the main thread without re-posting when
     * already there.
     */
    private val deepLinkScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds at most one live drain job, and processPendingDeepLinks checks it before starting
     * another.
     */
    private var pendingDeepLinkJob: Job? = null
    /**
     * The head entry is removed only after it has been shown, so a link that fails stays first and
     * is retried.
     */
    private val pendingDeepLinks = ArrayDeque<Uri>()

    init {
        JNILib.isLoaded()
        // nativeInit is an external function, so the native library must be loaded before this
        // call.
        nativeInit(helpshiftAuth)
        // When the SDK is not initialized yet, the session is not restored here and
        // isInitialized() keeps every show path a no-op.
        if (helpshiftSdk.isInitialized()) {
            helpshiftAuth.restoreSession()
            helpshiftAuth.connectSdkEvents()
        }
    }

    fun isInitialized(): Boolean = helpshiftSdk.isInitialized()

    fun showSupport(activity: ComponentActivity, entryPoint: String) {
        show(activity, entryPoint) { Helpshift.showConversation(activity, it) }
    }

    fun handleDeepLink(activity: ComponentActivity?, uri: Uri): Boolean {
        if (uri.scheme != "blackrussia" || uri.host != "support") return false
        val path = uri.path
        if (path != "/conversation" && path != "/faq") {
            Log.w(TAG, "Unsupported support deeplink path: $path")
            return true
        }
        if (path == "/faq") {
            val faqId = uri.getQueryParameter("id")?.takeIf(String::isNotBlank)
            val sectionId = uri.getQueryParameter("section_id")?.takeIf(String::isNotBlank)
            if (faqId != null && sectionId != null) {
                Log.w(TAG, "Support FAQ deeplink contains both faq and section identifiers")
                return true
            }
        }
        pendingDeepLinks.addLast(uri)
        processPendingDeepLinks(activity)
        return true
    }

    private fun processPendingDeepLinks(activity: ComponentActivity?) {
        // Without an initialized SDK the link stays queued until a later call. If a job is already
        // running, its loop picks up the new tail entry.
        if (!isInitialized() || pendingDeepLinkJob?.isActive == true) return
        pendingDeepLinkJob = deepLinkScope.launch {
            var currentActivity = activity
            // Retry the head of the queue every 250 ms until an activity is available and the UI could be shown
            while (pendingDeepLinks.isNotEmpty()) {
                // The given activity is used only for the first attempt. Later attempts ask
                // JNIActivity for the current one.
                val uiActivity = currentActivity ?: JNIActivity.getContext()
                // A missing activity or a failed show (identity not ready) waits 250 ms and
                // retries the same head entry.
                if (uiActivity == null || !showPendingDeepLink(uiActivity, pendingDeepLinks.first())) {
                    delay(250)
                    currentActivity = JNIActivity.getContext()
                    continue
                }
                pendingDeepLinks.removeFirst()
                currentActivity = JNIActivity.getContext()
            }
        }
    }

    private suspend fun showPendingDeepLink(activity: ComponentActivity, uri: Uri): Boolean {
        // Without a non-blank entryPoint query parameter, "src_link" is used as the tag.
        val entryPoint = uri.getQueryParameter("entryPoint")?.takeIf(String::isNotBlank) ?: "src_link"
        if (uri.path == "/conversation") {
            return tryShow(entryPoint) { Helpshift.showConversation(activity, it) }
        }
        val faqId = uri.getQueryParameter("id")?.takeIf(String::isNotBlank)
        val sectionId = uri.getQueryParameter("section_id")?.takeIf(String::isNotBlank)
        // id takes precedence over section_id. With neither present, the full FAQ list opens.
        return when {
            faqId != null -> tryShow(entryPoint) { Helpshift.showSingleFAQ(activity, faqId, it) }
            sectionId != null -> tryShow(entryPoint) { Helpshift.showFAQSection(activity, sectionId, it) }
            else -> tryShow(entryPoint) { Helpshift.showFAQs(activity, it) }
        }
    }

    fun showFAQs(activity: ComponentActivity, entryPoint: String) {
        show(activity, entryPoint) { Helpshift.showFAQs(activity, it) }
    }

    /**
     * An empty sectionId falls back to the full FAQ list, and showFAQSingle does the same for an
     * empty faqId.
     */
    fun showFAQSection(activity: ComponentActivity, sectionId: String, entryPoint: String) {
        show(activity, entryPoint) { config ->
            if (sectionId.isEmpty()) Helpshift.showFAQs(activity, config)
            else Helpshift.showFAQSection(activity, sectionId, config)
        }
    }

    fun showFAQSingle(activity: ComponentActivity, faqId: String, entryPoint: String) {
        show(activity, entryPoint) { config ->
            if (faqId.isEmpty()) Helpshift.showFAQs(activity, config)
            else Helpshift.showSingleFAQ(activity, faqId, config)
        }
    }

    /**
     * Returns without logging when the SDK is not initialized. The launch is tied to the
     * activity's lifecycle, so it is cancelled if the activity is destroyed first.
     */
    private fun show(
        activity: ComponentActivity,
        entryPoint: String,
        action: (Map<String, Any>) -> Unit
    ) {
        if (!isInitialized()) return
        activity.lifecycleScope.launch {
            if (!tryShow(entryPoint, action)) Log.w(TAG, "Support UI blocked while Helpshift identity is not ready")
        }
    }

    private suspend fun tryShow(entryPoint: String, action: (Map<String, Any>) -> Unit): Boolean {
        // prepare() is checked again after getConfig, because that call suspends and the identity
        // state can change in the meantime.
        if (!isInitialized() || !helpshiftAuth.prepare()) return false
        applyLanguage()
        val config = getConfig(entryPoint)
        if (!helpshiftAuth.prepare()) return false
        action(config)
        return true
    }

    /**
     * Uses whatever activity JNIActivity currently reports.
     */
    fun showFAQSingle(faqId: String, entryPoint: String) {
        showFAQSingle(JNIActivity.getContext(), faqId, entryPoint)
    }

    @Keep
    private fun showSupportFromNative(entryPoint: String) {
        showSupport(JNIActivity.getContext(), entryPoint)
    }

    @Keep
    private fun showFAQsFromNative(entryPoint: String) {
        showFAQs(JNIActivity.getContext(), entryPoint)
    }

    @Keep
    private fun showFAQSectionFromNative(sectionId: String, entryPoint: String) {
        showFAQSection(JNIActivity.getContext(), sectionId, entryPoint)
    }

    @Keep
    private fun showFAQSingleFromNative(faqId: String, entryPoint: String) {
        // Routes through the overload that looks up the activity from JNIActivity.
        showFAQSingle(faqId, entryPoint)
    }

    @Keep
    private fun addLogFromNative(tag: String, message: String) {
        // Native log lines reach the SDK debug log only while the sink is enabled, with trailing
        // whitespace such as newlines trimmed.
        if (HelpshiftLogSink.isEnabled) {
            HSDebugLog.d(tag, message.trimEnd())
        }
    }

    private external fun nativeInit(helpshiftAuth: HelpshiftAuth)

    private suspend fun getConfig(entryPoint: String): Map<String, Any> = mapOf(
        "customMetadata" to getMetadata(),
        "tags" to arrayOf(entryPoint)
    )

    /**
     * Player name, level and server are added only for an authenticated session, and blank,
     * negative or non-positive values are skipped. For example, a level of -1 or a server id of 0
     * is left out. The Firebase id and device fields are added whenever they are non-blank.
     */
    private suspend fun getMetadata(): Map<String, Any> = buildMap {
        put("app_flavor", "cbt2")
        if (helpshiftAuth.hasAuthenticatedSession) {
            Preferences.getString(app, "players_nick")
                .takeIf(String::isNotBlank)
                ?.let { put("player_name", it) }
            Preferences.getInteger(app, "player_level").takeIf { it >= 0 }
                ?.let { put("player_level", it) }
            app.getServerId().takeIf { it > 0 }
                ?.let { put("server_id", it) }
        }
        analyticsFirebaseIdsProvider.getInstallationIdAsync()?.takeIf(String::isNotBlank)
            ?.let { put("firebase_id", it) }
        deviceInfoProvider.getDeviceInfo().run {
            appBuild?.takeIf(String::isNotBlank)
                ?.let { put("app_build", it) }
            adjustId?.takeIf(String::isNotBlank)
                ?.let { put("adjust_id", it) }
            deviceManufacturer?.takeIf(String::isNotBlank)
                ?.let { put("device_manufacturer", it) }
        }
    }

    /**
     * An empty stored language leaves the SDK language unchanged.
     */
    private fun applyLanguage() {
        Preferences.getString(app, "uiLanguage")
            .takeIf(String::isNotEmpty)
            ?.let(Helpshift::setLanguage)
    }

}
