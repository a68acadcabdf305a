/*
 * Checks the settings JSON that JNIJSONTransport hands the game. The first read stores and returns
 * defaults, and an update from the game is merged into what later reads return. A stored value
 * that JSON can't hold turns the whole answer into an empty object, and the resources version
 * round-trips. Settings travel as UTF-8 JSON bytes in both directions.
 */
package com.norvavex.bronline.game.core

import com.norvavex.bronline.game.core.preferences.Preferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JNIJSONTransportSettingsTest {
    private lateinit var activity: JNIActivity

    @Before
    fun start() {
        activity = Robolectric.buildActivity(JNIActivity::class.java).setup().get()
    }

    /**
     * Decodes the returned bytes as UTF-8 and parses them, so malformed output fails here.
     */
    private fun settings() = JSONObject(String(JNIJSONTransport.getSerializedSettings(), Charsets.UTF_8))

    @Test
    fun firstReadWritesDefaultsAndTheGamesUpdateIsReadBack() {
        // Nothing has been stored yet, so this read must return the defaults checked below.
        val first = settings()
        assertEquals(100, first.getInt("res"))
        assertEquals(1.0, first.getDouble("joysens"), 0.0)
        assertEquals(3, first.getInt("keyboardVersion"))
        assertEquals(50, first.getInt("radioVolume"))
        assertEquals("test", first.getString("region")) // this build type is not public
        assertEquals(0, first.getInt("isPolicyAccepted"))
        // playerLevel is absent until the game sends one.
        assertFalse(first.has("playerLevel"))

        // The game sends hardwareMaxFps, but it is read back under the key maxFps: 120 in gives
        // maxFps 120. Keys that are not sent keep their stored values.
        JNIJSONTransport.onSettingsJsonDataUpdate(
            """{"res":75,"joysens":0.5,"hardwareMaxFps":120,"enableAudioThread":1,"uiLanguage":"en",
               "playerName":"Иван","playerLevel":7,"isPolicyAccepted":1}""".toByteArray(Charsets.UTF_8)
        )

        val second = settings()
        assertEquals(75, second.getInt("res"))
        assertEquals(0.5, second.getDouble("joysens"), 0.0)
        assertEquals(120, second.getInt("maxFps"))
        assertEquals(1, second.getInt("enableAudioThread"))
        assertEquals("en", second.getString("uiLanguage"))
        assertEquals("Иван", second.getString("playerName"))
        assertEquals(7, second.getInt("playerLevel"))
        assertEquals(1, second.getInt("isPolicyAccepted"))
        assertEquals(first.getInt("effect"), second.getInt("effect")) // not sent: kept
    }

    @Test
    fun aValueJsonCannotHoldGivesTheGameAnEmptyObject() {
        // Read first so the defaults are stored before the NaN is written over one of them.
        settings()
        // org.json rejects NaN as a number, and the expected answer is {} as a whole rather than a
        // partial object.
        Preferences.putFloat(activity, "camSensX_new", Float.NaN)
        assertEquals("{}", String(JNIJSONTransport.getSerializedSettings(), Charsets.UTF_8))
    }

    @Test
    fun resourcesVersionIsStoredForTheGame() {
        // Storing the version must report success, and the same string must be read back
        // afterwards.
        assertTrue(JNIJSONTransport.setVersionResources("2.14.1"))
        assertEquals("2.14.1", JNIJSONTransport.getVersionResources())
    }
}
