/*
 * Shows the info panel with packet 70, whose text carries a font tag. The check on the plain
 * string shows that the markup is rendered rather than printed. A tap at a fixed pixel position
 * then sends c 1 and removes the gui_70 fragment.
 */
package com.norvavex.bronline.game.gui.panelinfo

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class PanelInfoGuiFragmentTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun closeSendsItsPacketAndClosesThePanel() {
        host.start()
        host.packet(70, """{"t":"<font color=#FFD12E>Заправка</font>: бак полон."}""")
        assertTrue(host.shows("Заправка: бак полон."))

        // The coordinates are in pixels of the SCREEN configuration, so they must move with the
        // close control if the layout changes.
        host.tap(1472f, 120f)

        assertEquals(listOf("""to-game sendJsonData 70 {"c":1}"""), host.toGame().filter { "sendJsonData" in it })
        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_70"))
    }
}
