package com.norvavex.bronline.game.ui.holidayevents

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class HolidayEventsGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theGainTapSendsItsPacket() {
        host.start()
        host.packet(30, """{"r":3,"g":2,"p":420}""")
        // The rewards row's expand tab (no text) opens the panels, the gain block among them.
        host.tap(247f, 128f)
        layOut(host.activity.window.decorView)
        host.toGame()

        host.tap("Повысить уровень")

        assertEquals(listOf("""to-game sendJsonData 30 {"t":1}"""), host.toGame().filter { "sendJsonData" in it })
    }

    /** Compose lays out what changed when the frame draws; Robolectric draws none by itself. */
    private fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) view.children.forEach(::layOut)
    }
}
