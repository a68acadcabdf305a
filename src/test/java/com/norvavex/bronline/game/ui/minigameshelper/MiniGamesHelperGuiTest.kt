package com.norvavex.bronline.game.ui.minigameshelper

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class MiniGamesHelperGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun fingerButtonSendsWhetherTheLineIsOnTarget() {
        host.start()
        // Target: the fourth fifth of the track. The line crosses the track in 1.5 s; the packet
        // lets 1 s pass (two thirds of the way: on target), the tap 0.5 s (the end: past it).
        host.packet(31, """{"i":3}""")

        host.tap(1420f, 560f)
        host.tap(1420f, 560f)

        assertEquals(
            listOf("""to-game sendJsonData 31 {"h":1}""", """to-game sendJsonData 31 {"h":0}"""),
            host.toGame().filter { "sendJsonData" in it }
        )
    }
}
