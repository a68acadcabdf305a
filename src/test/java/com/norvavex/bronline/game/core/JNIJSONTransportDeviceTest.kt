/*
 * Exercises the device-facing calls of JNIJSONTransport against Robolectric shadows. These cover a
 * clipboard round trip, single and patterned vibration, the audio permission and fingerprint
 * support, plus readings of battery, memory, Wi-Fi and GSM signal, free disk space and device
 * info. Each reading is first set through a shadow and then read back through the transport, so
 * every expected number follows from the value that was set.
 */
package com.norvavex.bronline.game.core

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.VibratorManager
import android.telephony.TelephonyManager
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder

@RunWith(RobolectricTestRunner::class)
class JNIJSONTransportDeviceTest {
    private lateinit var activity: JNIActivity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(JNIActivity::class.java).setup().get()
    }

    @Test
    fun clipboardVibrationAndPermissions() {
        JNIJSONTransport.setClipboardString("привет, мир")
        // getClipboardString returns bytes, and decoding them as UTF-8 must restore the Cyrillic
        // text unchanged.
        assertEquals("привет, мир", String(JNIJSONTransport.getClipboardString(), Charsets.UTF_8))

        val vibrator = shadowOf(activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator)
        // 120 ms at amplitude 0.5 must leave the default vibrator running with a duration of 120.
        JNIJSONTransport.playVibration(120, 0.5f)
        assertTrue(vibrator.isVibrating)
        assertEquals(120, vibrator.milliseconds)
        // Only the three timings are compared, as a long pattern; the amplitudes are not checked.
        JNIJSONTransport.playVibrationSequence(intArrayOf(100, 50, 100), floatArrayOf(1f, 0f, 0.5f))
        assertArrayEquals(longArrayOf(100, 50, 100), vibrator.pattern)

        // Granting and then denying the same permission shows that the check is read fresh on each
        // call.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(JNIJSONTransport.doRecordAudioPermissionGranted())
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        assertFalse(JNIJSONTransport.doRecordAudioPermissionGranted())
        // Fingerprint support is expected to be false on the default Robolectric device.
        assertFalse(JNIJSONTransport.doFingerPrintSupport())
    }

    @Test
    fun deviceReadings() {
        // A sticky battery broadcast with level 45 out of scale 100 must read back as 45.0
        // percent.
        activity.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        assertEquals(45f, JNIJSONTransport.GetBatteryPercentage(), 0f)

        // 3 GiB of available memory is 3 × 1024 MB, so the reading must be 3072.
        val memory = ActivityManager.MemoryInfo().apply { availMem = 3L * 1024 * 1024 * 1024 }
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        assertEquals(3072, JNIJSONTransport.GetFreeMemoryInMB())

        // The Wi-Fi RSSI of -61 dBm must come back unchanged.
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setRssi(-61) }
        shadowOf(activity.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        assertEquals(-61, JNIJSONTransport.GetWiFiSignalStrengthDbm())

        // A single GSM cell strength with RSSI -85 must be the value reported.
        val gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-85).build()
        shadowOf(activity.getSystemService(TelephonyManager::class.java))
            .setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf(gsm)).build())
        assertEquals(-85, JNIJSONTransport.GetGsmSignalStrengthDbm())

        // The stats are 1000 total, 300 free and 250 available blocks; the answer must be 250
        // times the block size, so available blocks count rather than free ones.
        ShadowStatFs.registerStats("/data/game", 1000, 300, 250)
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, JNIJSONTransport.getFreeSpaceMemory("/data/game"))
        // Only checks that the device info bytes parse as a JSON object, since the constructor
        // throws otherwise.
        JSONObject(String(JNIJSONTransport.getDeviceInfo(), Charsets.UTF_8))
    }
}
