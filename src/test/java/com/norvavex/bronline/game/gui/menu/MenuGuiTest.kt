/*
 * Opens the menu with packet 14 listing two entries, taps one entry by its text and checks the
 * result. The fragment tagged gui_14 must be gone, and two packets must have been sent in order: t
 * 1 with the chosen entry's id, then t 0. The list of expected packets is compared as a whole, so
 * any extra or reordered packet fails the test.
 */
package com.norvavex.bronline.game.gui.menu

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class MenuGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun anEntrySendsItsIdAndClosesTheMenu() {
        host.start()
        host.packet(14, """{"i":[{"id":1,"n":"Инвентарь"},{"id":2,"n":"Карта"}]}""")
        // Empties the output produced by opening the menu, so only the tap's packets remain.
        host.toGame()

        host.tap("Карта")

        // The fragment tag is "gui_" followed by the packet id.
        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_14"))
        assertEquals(
            listOf("""to-game sendJsonData 14 {"t":1,"id":2}""", """to-game sendJsonData 14 {"t":0}"""),
            host.toGame().filter { "sendJsonData" in it }
        )
    }
}
