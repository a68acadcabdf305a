/*
 * Wraps the Helpshift SDK as a singleton: initializeSdk installs it from HelpshiftConfig,
 * registers an events listener and sets the HelpshiftLogSink gate. Push methods do nothing until
 * initialization succeeds with push enabled. Identity refresh requests raised by SDK events go to
 * a handler set through setIdentityRefreshHandler, or wait as one pending reason until that
 * handler arrives.
 */
package com.norvavex.bronline.launcher.di

import android.util.Log
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.launcher.App
import com.google.firebase.messaging.FirebaseMessaging
import com.helpshift.Helpshift
import com.helpshift.HelpshiftAuthenticationFailureReason
import com.helpshift.HelpshiftEventsListener
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HelpshiftSdk @Inject constructor(
    private val app: App,
    private val config: HelpshiftConfig
) {
    /**
     * Written only inside initializeSdk under the lock, but read without it by the push methods,
     * so it is volatile for visibility.
     */
    @Volatile
    private var isInitialized = false
    private var identityRefreshHandler: ((UserHubRefreshReason) -> Unit)? = null
    /**
     * At most one refresh reason waiting for a handler; cleared when setIdentityRefreshHandler
     * delivers it.
     */
    private var pendingIdentityRefresh: UserHubRefreshReason? = null

    fun isInitialized(): Boolean = isInitialized

    @Synchronized
    fun initializeSdk(): Boolean {
        // Once true the method returns early, so a successful install and listener registration
        // happen only once per instance.
        if (isInitialized) return true
        if (config.enableLogging) {
            // Only the last six characters of the platform id are printed; an id shorter than six
            // is printed whole after the asterisks.
            Log.d(
                TAG,
                "Configuration: buildType=closedBetaTest2type, flavor=cbt2, " +
                    "applicationId=com.br.cbt2, sdkEnabled=${config.enabled}, " +
                    "pushEnabled=${config.pushEnabled}, platformId=***${config.platformId.takeLast(6)}"
            )
        }
        // A skipped start leaves isInitialized false, so a later call re-checks the config; for
        // example a domain of only spaces counts as blank.
        if (!config.enabled || config.domain.isBlank() || config.platformId.isBlank()) {
            HelpshiftLogSink.setEnabled(false)
            Log.d(TAG, "SDK initialization skipped because its configuration is unavailable")
            return false
        }

        val installConfig = mutableMapOf<String, Any>("enableLogging" to config.enableLogging)
        return try {
            Helpshift.install(app, config.platformId, config.domain, installConfig)
            Helpshift.setHelpshiftEventsListener(object : HelpshiftEventsListener {
                /**
                 * Handle events triggered by the SDK. This should be used for events which cannot be
                 * handled or returned via the function calls.
                 *
                 * @param eventName The name of the event type. This is used to look up the event type.
                 * @param data Additional data required to fulfill the event.
                 */
                override fun onEventOccurred(eventName: String, data: Map<String, Any>) {
                    // Events other than those listed are ignored; the two refresh events map to a
                    // reason, and the four User Hub failure events are only logged.
                    when (eventName) {
                        "refreshUserCredentials" -> requestIdentityRefresh(
                            UserHubRefreshReason.PROACTIVE
                        )
                        "userSessionExpired" -> requestIdentityRefresh(
                            UserHubRefreshReason.SESSION_EXPIRED
                        )
                        "identityFeatureNotEnabled",
                        "masterAttributesSyncFailed",
                        "masterAttributesValidationFailed",
                        "masterAttributesLimitExceeded" -> Log.e(
                            TAG,
                            "User Hub event: $eventName"
                        )
                    }
                }

                /**
                 * Required for user authentication. If any exceptions occur during user authentication
                 * this API will return the reasons.
                 *
                 * @param reason Reason for User Authentication Failure
                 */
                override fun onUserAuthenticationFailure(reason: HelpshiftAuthenticationFailureReason) {
                    Log.e(TAG, "Helpshift user authentication failed: reason=$reason")
                }
            })
            // Set only after install and listener registration both return, so a throw from either
            // leaves the flag false and a later call retries.
            isInitialized = true
            HelpshiftLogSink.setEnabled(config.debugLogsEnabled)
            Log.d(TAG, "SDK initialized")
            true
        } catch (e: Exception) {
            // Disable optional diagnostics until a future initialization attempt succeeds.
            HelpshiftLogSink.setEnabled(false)
            crashlyticsRecordNewException("Helpshift.install() $e")
            false
        }
    }

    /**
     * Fetches the FCM token asynchronously and forwards it through registerPushToken, which checks
     * the same gates again when the token arrives.
     */
    fun registerCurrentPushToken() {
        if (!isInitialized || !config.pushEnabled) return
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                Log.d(TAG, "Current FCM token received")
                registerPushToken(token)
            }
            .addOnFailureListener { e ->
                crashlyticsRecordNewException("Unable to get current FCM token for Helpshift: $e")
            }
    }

    fun registerPushToken(token: String) {
        if (!isInitialized || !config.pushEnabled) return
        Helpshift.registerPushToken(token)
        Log.d(TAG, "FCM token passed to Helpshift")
    }

    fun handlePush(data: Map<String, String>) {
        if (!isInitialized || !config.pushEnabled) return
        Helpshift.handlePush(data)
        Log.d(TAG, "Push passed to Helpshift")
    }

    @Synchronized
    internal fun setIdentityRefreshHandler(handler: (UserHubRefreshReason) -> Unit) {
        identityRefreshHandler = handler
        // A reason queued before any handler existed is delivered to the new handler at once and
        // cleared, so it is handed over only once.
        pendingIdentityRefresh?.let { reason ->
            pendingIdentityRefresh = null
            handler(reason)
        }
    }

    @Synchronized
    private fun requestIdentityRefresh(reason: UserHubRefreshReason) {
        val handler = identityRefreshHandler
        if (handler == null) {
            // A pending session expiry is kept over any later request.
            if (pendingIdentityRefresh != UserHubRefreshReason.SESSION_EXPIRED) {
                // For example PROACTIVE then SESSION_EXPIRED leaves SESSION_EXPIRED pending, and
                // SESSION_EXPIRED then PROACTIVE also leaves SESSION_EXPIRED.
                pendingIdentityRefresh = reason
            }
        } else {
            handler(reason)
        }
    }

    private companion object {
        const val TAG = "Helpshift"
    }
}
