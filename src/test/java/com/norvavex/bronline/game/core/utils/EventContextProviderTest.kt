/*
 * Checks that the context EventContextProvider gathers is attached to messages logged through
 * EventLoggers.global. The reporter appends one JSON object per line to the file named by
 * EVENT_REPORTER_OUT. The test notes that file's length when the instance is built. It then calls
 * prepare, setGraphics and start, logs one message and parses only the lines added since. Last, it
 * compares the device, app, os, client, graphics and network sections of the last matching message
 * with values read from Build and the package manager.
 */
package com.norvavex.bronline.game.core.utils

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.launcher.App
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EventContextProviderTest {
    /**
     * The environment variable must be set before the test runs, because a null path makes the
     * File constructor throw.
     */
    private val out = File(System.getenv("EVENT_REPORTER_OUT"))
    /**
     * JUnit builds a new instance for each test method, so lines written by earlier tests in the
     * same JVM fall before this offset and are skipped.
     */
    private val before = out.length()

    /**
     * The offset is dropped in bytes, matching File.length, before decoding. Blank lines are
     * ignored, and last throws NoSuchElementException when no line matches both fields.
     */
    private fun lastGlobalMessage(): JSONObject =
        out.readBytes().drop(before.toInt()).toByteArray().decodeToString().lines()
            .filter { it.isNotBlank() }
            .map(::JSONObject)
            .last { it.getString("logger") == "" && it.getString("kind") == "message" }

    @Test
    fun startedContextReachesTheReporter() {
        val app = ApplicationProvider.getApplicationContext<App>()
        EventContextProvider.prepare(app)
        EventContextProvider.setGraphics("vendor-1", "renderer-1", "3.2")

        EventContextProvider.start(app)
        EventLoggers.global.info("context check")

        val contexts = lastGlobalMessage().getJSONObject("contexts")
        assertEquals(Build.MANUFACTURER, contexts.getJSONObject("device").getString("manufacturer"))
        val versionCode = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        assertEquals(versionCode.toString(), contexts.getJSONObject("app").getString("build"))
        assertEquals(Build.VERSION.SDK_INT, contexts.getJSONObject("os").getInt("api"))
        assertEquals(false, contexts.getJSONObject("client").getBoolean("inForeground"))
        // The expected build type is the literal the app is built with for this test run.
        assertEquals("cbt2", contexts.getJSONObject("client").getString("buildType"))
        assertEquals("renderer-1", contexts.getJSONObject("graphics").getString("renderer"))
        // Only the key's presence is checked, because the transport value depends on the machine
        // running the test.
        assertEquals(true, contexts.getJSONObject("network").has("transport"))
    }
}
