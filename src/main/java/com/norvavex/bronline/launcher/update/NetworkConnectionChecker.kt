/*
 * Tracks whether the device has validated internet access and reports transitions through caller
 * callbacks. register caches the ConnectivityManager, sets the shared isInternetAvailable flag
 * from a current capability check, and registers a default-network callback on the main looper.
 * registerWithCallbacks builds that callback so that capability changes and lost networks flip the
 * flag and fire callbackLost or callbackAvailable only when the state actually changes. unregister
 * removes the callback and clears both fields, after which isInternetAvailableNow answers from the
 * last stored flag. getNetworkType is a separate static helper that names the transports of the
 * active network.
 */
package com.norvavex.bronline.launcher.update

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.crashlyticsLog

/**
 * Checker can work correctly only if declared ACCESS_NETWORK_STATE
 * And calculate network connection only if it has NET_CAPABILITY_INTERNET and NET_CAPABILITY_VALIDATED
* */
@StabilityInferred(parameters = 0)
class NetworkConnectionChecker {

    private var networkCallback: NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    companion object {
        /**
         * Shared by every instance. It starts as true, so before any register it reports the
         * device as online. Volatile because it is written from main-looper callbacks and read
         * from wherever the caller runs.
         */
        @JvmStatic
        @Volatile
        var isInternetAvailable = true
        @JvmStatic
        fun getNetworkType(context: Context): String {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network and missing capabilities both give the same "No connection"
            // text.
            val network = cm.activeNetwork ?: return "No connection"
            val capabilities = cm.getNetworkCapabilities(network) ?: return "No connection"
            return getTransportTypes(capabilities)
        }
        @JvmStatic
        private fun getTransportTypes(capabilities: NetworkCapabilities?): String {
            if (capabilities == null) return "No capabilities"
            val pieces = buildList<String> {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) add("Wi-Fi")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) add("Cellular")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) add("Ethernet")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) add("Bluetooth")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) add("VPN")
            }
            // Transports are listed in a fixed order and joined with ", ", so Wi-Fi plus VPN gives
            // "Wi-Fi, VPN". A network with none of the five listed transports gives "Unknown".
            return pieces.joinToString().ifEmpty { "Unknown" }
        }
    }

    private fun noInternetToast(context: Context?, function: () -> Unit) {
        // Runs the callback without showing anything, and skips it entirely when context is null.
        context?.let { function.invoke() }
    }

    private fun availableInternetToast(context: Context?, function: () -> Unit) {
        // With a null context, neither the toast nor the callback runs, so the caller's flag
        // update inside the callback is skipped too.
        context?.let {
            val message = it.getString(R.string.fragment_main_connection_restored)
            crashlyticsLog(message)
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            function.invoke()
        }
    }

    /**
     * Both capabilities are required: a network behind a captive portal reports INTERNET but not
     * VALIDATED, so it counts as having no internet here.
     */
    private fun hasRealInternet(): Boolean {
        val cm = connectivityManager ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        return hasInternet && validated
    }

    fun isInternetAvailableNow(): Boolean {
        // With no cached manager, either before register or after unregister, the last stored flag
        // is returned instead of querying the system.
        if (connectivityManager == null) return isInternetAvailable
        return hasRealInternet()
    }

    fun register(context: Context?, callback: NetworkCallback, onNoInternet: (() -> Unit)? = null) {
        // A null context returns before any state is touched.
        val appContext: Context? = context?.applicationContext ?: return
        connectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if(networkCallback != null) return
        // Sets the flag before registering, so the callback's transition checks compare against
        // the real starting state.
        if(!hasRealInternet()) {
            isInternetAvailable = false
            noInternetToast(appContext) {
                onNoInternet?.invoke()
            }
        }
        else
            isInternetAvailable = true
        networkCallback = callback
        // Callbacks run on the main thread, so their flag writes are ordered with the rest of the
        // main-thread code.
        connectivityManager?.registerDefaultNetworkCallback(callback, Handler(Looper.getMainLooper()))
    }

    private fun networkStatusToast(context: Context?, capabilities: NetworkCapabilities?) {
        val cm = NetworkConnectionChecker.getTransportTypes(capabilities)
        val hasI = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        val isV = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        // Order matters: a missing INTERNET capability is reported first, then INTERNET without
        // validation, and only both together count as available.
        val internetStatus = when {
            !hasI -> "нет интернета"
            !isV -> "интернет не подтверждён"
            else -> "интернет доступен"
        }
        val msg = "Сеть: $cm\n$internetStatus"
        context?.let {
            Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
            crashlyticsLog(msg)
        }
    }

    fun registerWithCallbacks(context: Context?, callbackLost: () -> Unit, callbackAvailable: () -> Unit) {
        val appContext: Context? = context?.applicationContext ?: return
        // The lambda passed as onNoInternet is callbackLost, so starting offline fires
        // callbackLost once from register itself.
        register(appContext, object : NetworkCallback() {

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // The status toast and log appear on every capability change, even when the online
                // state does not change.
                networkStatusToast(appContext ,networkCapabilities)
                val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                // Only transitions act. If the flag is false and a validated update arrives, the
                // flag becomes true and callbackAvailable runs once; further validated updates do
                // nothing.
                if (hasInternet && (!isInternetAvailable)) {
                    availableInternetToast(appContext) {
                        isInternetAvailable = true
                        callbackAvailable()
                    }
                }

                if (!hasInternet && isInternetAvailable) {
                    noInternetToast(appContext) {
                        isInternetAvailable = false
                        callbackLost()
                    }
                }
            }

            override fun onLost(network : Network ){
                super.onLost(network)
                val cm = connectivityManager

                // A lost network counts when it is still reported as active, or when a fresh check
                // finds no validated internet. Losing a secondary network while a validated
                // default remains leaves the flag unchanged.
                if (cm?.activeNetwork == network || !hasRealInternet()) {
                    if (isInternetAvailable) {
                        noInternetToast(appContext) {
                            isInternetAvailable = false
                            callbackLost()
                        }
                    }
                }
            }
        },{
            callbackLost()
        })
    }

    fun unregister() {
        networkCallback?.let {
            try {
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                crashlyticsLog("Network unregister error: ${e.message}")
            }
        }
        // Both fields are cleared even if unregistering threw, so a later register starts fresh.
        networkCallback = null
        connectivityManager = null
    }
}
