/*
 * Checks that the low-memory monitor reports past process exits to the game: of two recorded exits
 * only the low-memory one is reported, and starting a second monitor does not report it again.
 */
package com.norvavex.bronline.launcher.performance

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.GameOutput
import com.norvavex.bronline.launcher.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AndroidLowMemoryMonitorTest {

    @Test
    fun eachLowMemoryKillIsReportedToTheGameOnce() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val game = GameOutput()
        val exits = shadowOf(app.getSystemService(ActivityManager::class.java))
        fun exit(reason: Int, at: Long) = exits.addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
            .setProcessName(app.packageName).setPid(41).setReason(reason).setTimestamp(at).build())
        // Exit records go in through the ActivityManager shadow: a low-memory kill at 1000 and a
        // crash at 2000, both for pid 41.
        exit(ApplicationExitInfo.REASON_LOW_MEMORY, 1_000)
        exit(ApplicationExitInfo.REASON_CRASH, 2_000)

        AndroidLowMemoryMonitor(app).start()
        AndroidLowMemoryMonitor(app).start()
        val reports = game.lines().filter { it.startsWith("to-game onLowMemoryKillReported") }
        assertEquals(1, reports.size)
        // The regex keeps only the timestamp, pid and process fields of the report, so the rest of
        // its JSON can change without failing the test.
        assertEquals(""" timestamp=1000 {"pid":41,"process":"com.norvavex.bronline",""",
            Regex(""" timestamp=\d+ \{"pid":\d+,"process":"[^"]*",""").find(reports.single())?.value)
    }
}
