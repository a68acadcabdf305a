/*
 * Asks the user, through LauncherHelper's update dialog, whether to update from the current
 * channel. If they confirm, the store page for that channel is opened and the whole task is closed
 * with finishAffinity; if they decline, only this activity is finished.
 */
package com.norvavex.bronline.launcher.update

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.LauncherHelper

@StabilityInferred(parameters = 1)
object StoreUpdateHelper {

    @JvmStatic
    fun isStoreChannel(): Boolean = UpdateChannel.current().isStore

    @JvmStatic
    fun promptStoreUpdate(activity: Activity) {
        // The channel is read once, before the dialog, so the redirect and both log lines use the
        // same value.
        val channel = UpdateChannel.current()
        LauncherHelper.showApplicationUpdateAvailable { isConfirmed ->
            if (isConfirmed) {
                crashlyticsLog("StoreUpdateHelper: update accepted, redirecting to $channel")
                StoreRedirect.open(activity, channel)
                // Close the whole task once the store has been opened.
                activity.finishAffinity()
            } else {
                crashlyticsLog("StoreUpdateHelper: update rejected for $channel")
                activity.finish()
            }
        }
    }
}
