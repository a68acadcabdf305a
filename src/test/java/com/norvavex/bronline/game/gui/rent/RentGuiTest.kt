/*
 * Opens the rent window with a car name and price, taps apply and checks that it sends b 1. The
 * window stays open after the tap. Only the game's later packet with s 1 closes it, and window()
 * looks the window up each time by the tag gui_6.
 */
package com.norvavex.bronline.game.gui.rent

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class RentGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    private fun window() = JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_6")

    @Test
    fun applySendsItsCodeAndTheGamesClosePacketCloses() {
        host.start()
        host.packet(6, """{"n":"Lada Granta","p":1500}""")
        host.toGame()

        host.tap("Применить")

        assertEquals(listOf("""to-game sendJsonData 6 {"b":1}"""), host.toGame().filter { "sendJsonData" in it })
        // The window is still open after apply, because closing waits for the game's answer.
        assertNotNull(window())
        host.packet(6, """{"s":1}""")
        assertNull(window())
    }
}
