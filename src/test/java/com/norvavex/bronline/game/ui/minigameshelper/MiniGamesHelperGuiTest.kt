package com.norvavex.bronline.game.ui.minigameshelper

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class MiniGamesHelperGuiTest {

    private val host = GameHost()

    @Test
    fun fingerButtonSendsWhetherTheLineIsOnTarget() {
        host.start()
        // Target: the second fifth of the track. The line crosses it in 1.5 s, and each step
        // lets 0.5 s pass: a third of the way (on target), then two thirds (past it).
        host.packet(31, """{"i":1}""")

        host.tap(1420f, 560f)
        host.tap(1420f, 560f)

        assertEquals(
            listOf("""to-game sendJsonData 31 {"h":1}""", """to-game sendJsonData 31 {"h":0}"""),
            host.toGame().filter { "sendJsonData" in it }
        )
    }
}
