package com.norvavex.bronline.launcher

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.norvavex.bronline.analytics.AnalyticEngineComposite
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.EventContextProvider
import com.norvavex.bronline.game.core.utils.lifecycleobserver.AppLifecycleObserverImpl
import com.norvavex.bronline.launcher.di.AppComponent
import com.norvavex.bronline.launcher.di.HelpshiftSdk
import com.norvavex.bronline.launcher.performance.AndroidLowMemoryMonitor
import com.norvavex.bronline.launcher.update.UpdateTelemetryNotes
import javax.inject.Inject

/**
 * The application. It builds the object graph before anything else runs, so that the activity, the
 * workers and the services started by the system all find it through [appComponent].
 */
class App : Application() {

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserverImpl

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    @Inject
    lateinit var analyticEngineComposite: AnalyticEngineComposite

    @Inject
    lateinit var lowMemoryMonitor: AndroidLowMemoryMonitor

    @Inject
    lateinit var helpshiftSdk: HelpshiftSdk

    /** True for the first start of the app after its install; read once per process. */
    var isFirstLaunch: Boolean = false
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this

        isFirstLaunch = !Preferences.getBoolean(this, Preferences.IS_NOT_FIRST_LAUNCH_KEY)
        Preferences.putBoolean(this, Preferences.IS_NOT_FIRST_LAUNCH_KEY, true)

        component = AppComponent(this)
        component.inject(this)

        EventContextProvider.prepare(this)
        // The parameters of the link the app was installed from reach the first start only.
        if (isFirstLaunch) {
            analyticEngineComposite.requestDeferredDeeplinkParameters()
        }

        // Before anything creates HelpshiftManager: it restores the support identity only when the
        // SDK is already installed.
        helpshiftSdk.initializeSdk()

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        lowMemoryMonitor.start()

        UpdateTelemetryNotes.attach(this)
    }

    companion object {
        @JvmStatic
        var instance: App? = null
            private set

        private lateinit var component: AppComponent

        @JvmStatic
        fun appComponent(): AppComponent = component
    }
}
