/*
 * Gathers device, OS, app, client, graphics and network details and pushes each group as a context
 * map to the global event logger, and tells native code when the app moves between foreground and
 * background. prepare registers lifecycle and configuration callbacks early, start fills the
 * one-time static context and begins network tracking, and attachNative lets foreground and
 * network notes reach native code. Each public entry and each network update runs through
 * runOnMain, so the flags, the activity count and the graphics map are changed on the main thread.
 * Network reports wait for either start or attachNative, and logger context is set only after
 * start.
 */
package com.norvavex.bronline.game.core.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatDelegate

import com.norvavex.bronline.game.core.BuildType
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.update.UpdateTelemetryNotes

import java.util.Locale

import kotlinx.coroutines.runBlocking

import kotlin.jvm.JvmStatic

object EventContextProvider {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts with one entry, so its size exceeds 1 only after setGraphics has added its keys.
     */
    private val graphics = mutableMapOf<String, Any?>("backend" to "opengl_es")

    private var application: Application? = null
    private var prepared = false
    private var initialized = false
    private var isNativeAttached = false
    /**
     * Count of started but not stopped activities; zero means the app is in the background.
     */
    private var foregroundActivities = 0
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) {
            foregroundActivities += 1
            // Only the step from 0 to 1 reports foreground, so switching between activities sends
            // nothing.
            if (foregroundActivities == 1) {
                updateClientContext()
                notifyNative(inForeground = true)
            }
        }

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) {
            // Clamped so a stop with no matching counted start cannot drive the count below zero.
            foregroundActivities = (foregroundActivities - 1).coerceAtLeast(0)
            // A stop caused by a configuration change, such as rotation, does not report
            // background, because the activity is about to start again.
            if (foregroundActivities == 0 && !activity.isChangingConfigurations) {
                updateClientContext()
                notifyNative(inForeground = false)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    fun prepare(app: Application) {
        runOnMain {
            // A repeat call is ignored, so the callbacks are registered only once.
            if (prepared) return@runOnMain
            prepared = true
            // Setting application here lets updateClientContext report before start has run.
            application = app
            app.registerActivityLifecycleCallbacks(activityCallbacks)
            app.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    updateClientContext()
                }

                override fun onLowMemory() = Unit
            })
        }
    }

    @JvmStatic
    fun attachNative() {
        runOnMain {
            isNativeAttached = true
            // Activities started before attach already passed the 0 to 1 step, so the current
            // foreground state is sent here instead.
            if (foregroundActivities > 0) {
                JNILib.cusForegroundChanged(true)
            }
            // Network tracking only begins if prepare or start has already stored the application.
            application?.let(::registerNetworkCallback)
        }
    }

    @JvmStatic
    fun start(context: Context) {
        runOnMain {
            // The flag is set before the cast, so later calls are ignored even when this one
            // returns early.
            if (initialized) return@runOnMain
            initialized = true

            val app = context.applicationContext as? Application ?: return@runOnMain
            application = app
            configureStaticContext()
            // Sent here only if setGraphics ran first; otherwise setGraphics sends the map once
            // initialized.
            if (graphics.size > 1) {
                EventLoggers.global.setContext(EventKeys.GRAPHICS, graphics)
            }
            registerNetworkCallback(app)
            updateClientContext()
        }
    }

    @JvmStatic
    fun setGraphics(vendor: String?, renderer: String?, version: String?) {
        runOnMain {
            // Null values are still stored, so the keys exist and the map grows past one entry.
            graphics[EventKeys.VENDOR] = vendor
            graphics[EventKeys.RENDERER] = renderer
            graphics[EventKeys.VERSION] = version
            // Before start the values are only kept; start sends them.
            if (initialized) {
                EventLoggers.global.setContext(EventKeys.GRAPHICS, graphics)
            }
        }
    }

    private fun configureStaticContext() {
        // A failing device info lookup gives null, and then the app context is skipped. Without
        // the Adjust id wait (false) the lookup never suspends, so runBlocking returns at once.
        val deviceInfo = runCatching { runBlocking { App.appComponent().deviceInfoProvider().getDeviceInfo(false) } }.getOrNull()

        EventLoggers.global.setContext(
            EventKeys.DEVICE,
            mapOf(
                EventKeys.MANUFACTURER to Build.MANUFACTURER,
                EventKeys.MODEL to Build.MODEL,
                EventKeys.ABIS to Build.SUPPORTED_ABIS.contentToString(),
            )
        )
        deviceInfo?.let {
            EventLoggers.global.setContext(
                EventKeys.APP,
                mapOf(
                    EventKeys.VERSION to it.appVersion,
                    EventKeys.BUILD to it.appBuild,
                )
            )
        }
        EventLoggers.global.setContext(
            EventKeys.OS,
            mapOf(
                EventKeys.NAME to "Android",
                EventKeys.VERSION to Build.VERSION.RELEASE,
                EventKeys.BUILD to Build.DISPLAY,
                EventKeys.API to Build.VERSION.SDK_INT,
            )
        )
    }

    private fun isEmulator(): Boolean {
        // Heuristic over build fields; any single match counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk", ignoreCase = true) ||
            Build.MODEL.contains("Emulator", ignoreCase = true) ||
            Build.MODEL.contains("Android SDK built for", ignoreCase = true) ||
            Build.MANUFACTURER.contains("Genymotion", ignoreCase = true) ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.HARDWARE in setOf("goldfish", "ranchu", "vbox86") ||
            Build.DEVICE.startsWith("emu", ignoreCase = true) ||
            Build.BOARD.equals("goldfish", ignoreCase = true) ||
            Build.PRODUCT == "google_sdk" ||
            Build.PRODUCT.startsWith("sdk_gphone") ||
            Build.PRODUCT.startsWith("vbox86")
    }

    private fun updateClientContext() {
        // Nothing is reported until prepare or start has stored the application.
        if (application == null) return
        val appLocales = AppCompatDelegate.getApplicationLocales()
        // When no app locale is set, the lookup at index 0 gives null and the default locale tag
        // is used, for example "en-US".
        val appLanguage = appLocales[0]?.toLanguageTag() ?: Locale.getDefault().toLanguageTag()

        EventLoggers.global.setContext(
            EventKeys.CLIENT,
            mapOf(
                EventKeys.SIMULATOR to isEmulator(),
                EventKeys.BUILD_TYPE to BuildType.fromBuildConfig().name.lowercase(Locale.ROOT),
                EventKeys.IN_FOREGROUND to (foregroundActivities > 0),
                EventKeys.LANGUAGE to appLanguage,
                EventKeys.SYSTEM_LOCALE to Locale.getDefault().toLanguageTag(),
            )
        )
    }

    private fun registerNetworkCallback(context: Context) {
        // Without a ConnectivityManager nothing is registered or reported.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // The callback is registered at most once across start and attachNative; if registration
        // throws, the field stays null and a later call tries again.
        if (networkCallback == null) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                // These callbacks may arrive off the main thread; updateNetwork moves the work to
                // it.
                override fun onAvailable(network: Network) = updateNetwork(manager)

                override fun onLost(network: Network) = updateNetwork(manager)

                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                    updateNetwork(manager)
                }
            }
            try {
                manager.registerDefaultNetworkCallback(callback)
                networkCallback = callback
            } catch (_: RuntimeException) {
                // Registration failure is ignored; the current state is still reported below.
            }
        }
        updateNetwork(manager)
    }

    private fun updateNetwork(manager: ConnectivityManager) {
        runOnMain {
            // Nothing is read until start or attachNative has run.
            if (!initialized && !isNativeAttached) return@runOnMain

            val network = manager.activeNetwork
            val capabilities = network?.let(manager::getNetworkCapabilities)
            // The first matching check wins, so a network with both Wi-Fi and VPN gives "wifi"
            // with the VPN flag true, and a VPN-only network gives "other".
            val transport = when {
                capabilities == null -> "none"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }

            // Native telemetry gets the note even before start has run.
            if (isNativeAttached) {
                UpdateTelemetryNotes.network(
                    transport,
                    manager.isActiveNetworkMetered,
                )
            }

            if (!initialized) return@runOnMain

            EventLoggers.global.setContext(
                EventKeys.NETWORK,
                mapOf(
                    EventKeys.TRANSPORT to transport,
                    EventKeys.AVAILABLE to (capabilities != null),
                    EventKeys.VALIDATED to (
                        capabilities?.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        ) == true
                        ),
                    EventKeys.METERED to manager.isActiveNetworkMetered,
                    EventKeys.VPN to (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true),
                )
            )
        }
    }

    private fun notifyNative(inForeground: Boolean) {
        // Before attachNative nothing is sent; attachNative itself sends the current state.
        if (isNativeAttached) {
            JNILib.cusForegroundChanged(inForeground)
        }
    }

    private fun runOnMain(action: () -> Unit) {
        // On the main thread the action runs at once; from any other thread it is posted and runs
        // later, after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }
}
