/*
 * Exercises the network watch and the notification permission helper against Robolectric's
 * connectivity and permission shadows. The network test feeds capability changes to the one
 * callback NetworkConnectionChecker registers and checks the lost and back callbacks, the toast
 * and the reported network type; the permission test uses a launcher that only records what it is
 * asked to request.
 */
package com.norvavex.bronline.launcher.update

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.databinding.LauncherDialogNotificationsDeniedBinding
import com.norvavex.bronline.launcher.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NetworkAndNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Builds Wi-Fi capabilities holding just the given capabilities.
     */
    private fun capabilities(vararg capability: Int) = ShadowNetworkCapabilities.newInstance().also { caps ->
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        capability.forEach { shadowOf(caps).addCapability(it) }
    }

    @Test
    fun networkWatchReportsTheLossAndTheReturnOfTheInternet() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        val online = capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Internet that failed validation counts as offline.
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        val events = mutableListOf<String>()
        val checker = NetworkConnectionChecker()
        checker.registerWithCallbacks(app, { events += "lost" }, { events += "back" })
        // Internet without VALIDATED is reported offline from the start.
        assertFalse(NetworkConnectionChecker.isInternetAvailable)

        // Registration must have left exactly one callback with the connectivity shadow.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        shadowOf(connectivity).setNetworkCapabilities(network, online)
        callback.onCapabilitiesChanged(network, online)
        // The same online capabilities arrive twice but give one back event, so an unchanged state
        // is not reported again.
        callback.onCapabilitiesChanged(network, online)
        assertTrue(checker.isInternetAvailableNow())
        assertTrue(ShadowToast.showedToast("Connection restored"))
        assertEquals("Wi-Fi", NetworkConnectionChecker.getNetworkType(app))
        callback.onLost(network)
        // The first lost is for the unvalidated start, back comes once for the two online updates,
        // and the last lost is from onLost.
        assertEquals(listOf("lost", "back", "lost"), events)
        checker.unregister()
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }

    @Test
    fun notificationPermissionIsRequestedOnlyWhileMissingAndTheDeniedDialogBinds() {
        val requested = mutableListOf<String>()
        val launcher = object : ActivityResultLauncher<String>() {
            override val contract: ActivityResultContract<String, *> = ActivityResultContracts.RequestPermission()
            // Records each permission asked for in place of a system dialog.
            override fun launch(input: String, options: ActivityOptionsCompat?) { requested += input }
            override fun unregister() {}
        }
        var goneOn = 0
        // Without the permission it is requested and the callback does not run.
        NotificationPermissionChecker.askNotificationPermission(app, launcher) { goneOn++ }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS) to 0, requested to goneOn)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Once granted, nothing is requested and the callback runs instead.
        NotificationPermissionChecker.askNotificationPermission(app, launcher) { goneOn++ }
        assertEquals(1 to 1, requested.size to goneOn)

        // Inflating the denied dialog's binding checks that its views exist and carry the expected
        // texts.
        val dialog = LauncherDialogNotificationsDeniedBinding.inflate(LayoutInflater.from(app))
        assertEquals("Notifications are off", dialog.textViewTitle.text.toString())
        assertEquals("OK", dialog.buttonOk.text.toString())
    }
}
