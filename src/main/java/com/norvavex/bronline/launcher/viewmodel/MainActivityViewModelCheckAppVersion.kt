/*
 * Runs the app version check, which here is the Google Play update check.
 */
package com.norvavex.bronline.launcher.viewmodel

import android.app.Activity

internal fun MainActivityViewModel.runCheckAppVersion(activity: Activity) {
    checkGooglePlayUpdate(activity)
}
