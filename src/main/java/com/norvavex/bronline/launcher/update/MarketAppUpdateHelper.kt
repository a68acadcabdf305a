/*
 * Wraps the Play in-app update API so that only immediate updates are run. checkForUpdate fetches
 * the update info asynchronously and keeps it in pendingUpdateInfo when an immediate update to a
 * higher version code is offered, reporting through the Callbacks passed in. startUpdate then
 * launches the flow through the supplied result launcher. Each check replaces the stored
 * callbacks, so startUpdate reports to the set from the latest check. release clears the pending
 * info, so a later startUpdate call without arguments does nothing.
 */
package com.norvavex.bronline.launcher.update

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class MarketAppUpdateHelper(
    private val activity: Activity,
    private val updateResultLauncher: ActivityResultLauncher<IntentSenderRequest>
) {

    /**
     * Every callback defaults to a no-op, so callers pass only the ones they need.
     */
    data class Callbacks(
        val onUpdateAvailable: (AppUpdateInfo) -> Unit = {},
        val onUpdateStarted: () -> Unit = {},
        val onNoUpdate: () -> Unit = {},
        val onError: (Throwable) -> Unit = {}
    )

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity.applicationContext)
    private var pendingUpdateInfo: AppUpdateInfo? = null
    private var callbacks: Callbacks = Callbacks()

    fun checkForUpdate(
        autoStart: Boolean = true,
        callbacks: Callbacks = Callbacks()
    ) {
        this.callbacks = callbacks

        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                pendingUpdateInfo = if (shouldStartUpdate(info)) info else null

                // An immediate update already in progress is resumed whether or not autoStart is
                // set, because it is never held in pendingUpdateInfo.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS &&
                    info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    callbacks.onUpdateAvailable(info)
                    startUpdate(info)
                } else if (pendingUpdateInfo != null) {
                    callbacks.onUpdateAvailable(info)
                    if (autoStart) startUpdate(info)
                } else {
                    callbacks.onNoUpdate()
                }
            }
            .addOnFailureListener { callbacks.onError(it) }
    }

    /**
     * The default reads pendingUpdateInfo when called. Null info or a disallowed immediate type
     * returns without calling any callback.
     */
    fun startUpdate(info: AppUpdateInfo? = pendingUpdateInfo) {
        info ?: return
        if (!info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) return

        val options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
        val startResult = runCatching {
            val started = appUpdateManager.startUpdateFlowForResult(
                info,
                updateResultLauncher,
                options
            )

            // A false return is turned into an exception so that it reaches onError like a thrown
            // failure.
            if (!started) {
                throw IllegalStateException("startUpdateFlowForResult did not start the update")
            }
        }

        startResult
            .onSuccess { callbacks.onUpdateStarted() }
            .onFailure { callbacks.onError(it) }
    }

    fun release() {
        pendingUpdateInfo = null
    }

    private fun shouldStartUpdate(info: AppUpdateInfo): Boolean {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return false
        if (!info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) return false

        return isNewerVersionAvailable(info.availableVersionCode())
    }

    private fun isNewerVersionAvailable(availableVersionCode: Int?): Boolean {
        // A null version code counts as newer, so the update is offered.
        if (availableVersionCode == null) return true
        return availableVersionCode > getCurrentVersionCode()
    }

    /**
     * On any failure to look up the package, the fixed fallback version code is returned instead
     * of an exception.
     */
    private fun getCurrentVersionCode(): Long {
        return runCatching {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.packageManager.getPackageInfo(
                    activity.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        }.getOrDefault(1624L)
    }
}
