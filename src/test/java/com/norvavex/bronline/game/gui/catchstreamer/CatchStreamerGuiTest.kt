/*
 * Opens the catch-streamer screen with packet 57 (status 2, time 20:00, 50 BC) and taps
 * "Участвовать". It expects {"t":1} sent to the game and the registration dialog shown. The dialog
 * opens from the tap alone, with no answer packet from the game.
 */
package com.norvavex.bronline.game.gui.catchstreamer

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class CatchStreamerGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun participateSendsItsPacketAndOpensTheRegistrationDialog() {
        host.start()
        host.packet(57, """{"s":2,"tm":"20:00","bc":50}""")
        host.toGame()

        host.tap("Участвовать")

        assertEquals(listOf("""to-game sendJsonData 57 {"t":1}"""), host.toGame().filter { "sendJsonData" in it })
        assertTrue(host.shows("Вы зарегистрированы"))
    }
}
