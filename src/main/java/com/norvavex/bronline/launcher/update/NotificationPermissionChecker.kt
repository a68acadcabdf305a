/*
 * Takes a caller through the Android 13 notification permission before it continues its own flow.
 * Below API 33, or when the permission is already granted, callbackWithoutPermission runs at once.
 * Otherwise the permission is requested through the caller's launcher, and that launcher's result
 * handler is responsible for continuing. If launching throws, the error is recorded and the
 * callback runs, so the flow never stalls. shouldShowRationale lets a fragment decide whether to
 * explain the request first.
 */
package com.norvavex.bronline.launcher.update

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException

@StabilityInferred(parameters = 1)
class NotificationPermissionChecker {

    @Suppress("DEPRECATION")
    companion object {

        @JvmStatic
        fun askNotificationPermission(
            context : Context,
            requestNotificationPermissionLauncher: ActivityResultLauncher<String>,
            callbackWithoutPermission: () -> Unit
        ) {
            // POST_NOTIFICATIONS is only a runtime permission from TIRAMISU (API 33), so older
            // devices need no request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                callbackWithoutPermission()
                return
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                callbackWithoutPermission()
            } else {
                // The callback is not invoked on this path; whatever the launcher was registered
                // with must continue the flow once the user answers.
                launchRequest(requestNotificationPermissionLauncher, callbackWithoutPermission)
            }
        }

        /**
         * True when, on Android 13 and later, the system advises showing a rationale
         * before requesting the notification permission.
         */
        @JvmStatic
        fun shouldShowRationale(fragment: Fragment) =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    fragment.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)

        private fun launchRequest(
            requestNotificationPermissionLauncher: ActivityResultLauncher<String>,
            callbackWithoutPermission: () -> Unit,
        ) {
            // A throwing launch is treated like having no permission to ask for: it is recorded
            // and the caller's flow goes on.
            try {
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } catch (e: Exception) {
                crashlyticsRecordNewException("POST_NOTIFICATIONS request failed: $e")
                callbackWithoutPermission()
            }
        }
    }

}
