package com.norvavex.bronline.game.core.utils.lifecycleobserver

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Watches the whole app (ProcessLifecycleOwner) come to the foreground and go to the background,
 * and leaves a breadcrumb for each, so a crash report shows where the app was.
 */
@Singleton
class AppLifecycleObserverImpl @Inject constructor() : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        crashlyticsLog("App: in the foreground", "BR/lifecycle")
    }

    override fun onStop(owner: LifecycleOwner) {
        crashlyticsLog("App: in the background", "BR/lifecycle")
    }
}
