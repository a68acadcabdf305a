/*
 * Starts two background fetches as soon as the object is built: one for the Firebase Installations
 * ID and one for the Analytics app instance ID. Callers either suspend for a result up to a
 * timeout or read the result without waiting, and get null when it is not available. The
 * installation fetch retries with doubling delays and, on success, stores the ID as a Crashlytics
 * custom key.
 */
package com.norvavex.bronline.analytics

import android.app.Application
import android.util.Log
import com.norvavex.bronline.game.core.utils.getCompletedOrNull
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

/**
 * Provides Firebase installation and app instance IDs.
 */
@Singleton
class AnalyticsFirebaseIdsProvider @Inject constructor(
    private val application: Application
) {
    /**
     * The SupervisorJob lets one async fail without cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val installationIdDeferred: Deferred<String?> = scope.async { fetchInstallationId() }
    private val appInstanceIdDeferred: Deferred<String?> = scope.async { fetchAppInstanceId() }

    companion object {
        private const val APP_INSTANCE_ID_TIMEOUT_MS = 1_000L
        private const val INSTALLATION_ID_MAX_RETRIES = 5
        private const val INSTALLATION_ID_INITIAL_BACKOFF_MS = 1_000L
        private const val TAG_INSTALLATIONS = "FirebaseInstallations"
        private const val TAG_ANALYTICS = "FirebaseAnalytics"
        private const val KEY_FIREBASE_INSTALLATION_ID = "firebase_installation_id"
    }

    /**
     * The timeout cancels only this wait, not the shared fetch, so a later call can still receive
     * the ID.
     */
    suspend fun getInstallationIdAsync(timeMillis: Long = APP_INSTANCE_ID_TIMEOUT_MS): String? =
        withTimeoutOrNull(timeMillis) { installationIdDeferred.await() }

    suspend fun getAppInstanceIdAsync(timeMillis: Long = APP_INSTANCE_ID_TIMEOUT_MS): String? =
        withTimeoutOrNull(timeMillis) { appInstanceIdDeferred.await() }

    fun getInstallationId(): String? = installationIdDeferred.getCompletedOrNull()

    fun getAppInstanceId(): String? = appInstanceIdDeferred.getCompletedOrNull()

    // Retries with exponential backoff until an ID is fetched or attempts run out.
    private suspend fun fetchInstallationId(maxAttempts: Int = INSTALLATION_ID_MAX_RETRIES): String? {
        var attempt = 0
        // With five attempts the waits between them are 1000, 2000, 4000 and 8000 ms, about 15 s
        // in total before giving up.
        var delayMs = INSTALLATION_ID_INITIAL_BACKOFF_MS
        while (attempt < maxAttempts) {
            try {
                val id = FirebaseInstallations.getInstance().id.await()
                FirebaseCrashlytics.getInstance().setCustomKey(KEY_FIREBASE_INSTALLATION_ID, id)
                Log.d(TAG_INSTALLATIONS, "ID fetched: $id")
                return id
            } catch (e: Exception) {
                // The counter rises before the check, so the fifth failure returns null at once
                // instead of waiting again.
                attempt++
                if (attempt >= maxAttempts) {
                    Log.e(TAG_INSTALLATIONS, "Failed to fetch FID after $maxAttempts attempts: ${e.message}")
                    return null
                }
                Log.w(TAG_INSTALLATIONS, "Failed to fetch FID (attempt $attempt/$maxAttempts): ${e.message}. Retrying in ${delayMs}ms...")
                delay(delayMs)
                delayMs *= 2
            }
        }
        // Reached only when maxAttempts is zero or less.
        return null
    }

    private suspend fun fetchAppInstanceId(): String? {
        return try {
            val id = FirebaseAnalytics.getInstance(application).appInstanceId.await()
            // A null ID without an exception is returned as is, and the log blames denied
            // analytics storage consent.
            if (id != null) {
                Log.d(TAG_ANALYTICS, "AppInstanceId fetched: $id (Consent: GRANTED)")
            } else {
                Log.w(TAG_ANALYTICS, "AppInstanceId is null — ANALYTICS_STORAGE probably in DENIED status")
            }
            id
        } catch (e: Exception) {
            Log.w(TAG_ANALYTICS, "Failed to get AppInstanceId: ${e.message}")
            null
        }
    }
}
