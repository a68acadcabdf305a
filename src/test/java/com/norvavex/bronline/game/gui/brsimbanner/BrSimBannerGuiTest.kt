/*
 * Opens the banner with packet 67, carrying a car name and one tariff, and taps its main button.
 * It expects {"t":2} sent to the game and the gui_67 fragment removed.
 */
package com.norvavex.bronline.game.gui.brsimbanner

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class BrSimBannerGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theMainButtonSendsItsPacketAndCloses() {
        host.start()
        host.packet(67, """{"cn":"BMW M5","tr":[{"n":"Старт","p":200,"d":"300 минут"}]}""")
        host.toGame()

        host.tap("Смотреть тарифы")

        // Exactly one sendJsonData is expected, with no id, because the button is not tied to a
        // tariff.
        assertEquals(listOf("""to-game sendJsonData 67 {"t":2}"""), host.toGame().filter { "sendJsonData" in it })
        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_67"))
    }
}
