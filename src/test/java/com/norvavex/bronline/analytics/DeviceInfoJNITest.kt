/*
 * Checks the device info JSON that DeviceInfoJNI returns as bytes, with the app's own App class
 * running under Robolectric.
 */
package com.norvavex.bronline.analytics

import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.launcher.App
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DeviceInfoJNITest {
    @Test
    fun gameGetsDeviceInfoJsonWithStoredAdjustId() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Stored before the call so that the JSON's adjustId can be checked against it.
        Preferences.putString(app, Preferences.ADJUST_ADID_KEY, "adid-1")

        // The bytes are decoded as UTF-8 before parsing.
        val json = JSONObject(DeviceInfoJNI.getDeviceInfoJson().decodeToString())

        assertEquals("Android", json.getString("osName"))
        // Values that come from the platform are compared with Build and the app's package name,
        // not with fixed strings.
        assertEquals(Build.MANUFACTURER, json.getString("deviceManufacturer"))
        assertEquals(app.packageName, json.getString("bundleId"))
        assertEquals("adid-1", json.getString("adjustId"))
        assertEquals(0, json.getInt("clientMarketId"))
    }
}
