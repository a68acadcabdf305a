/*
 * Opens the rating list with packet 82 holding two players and checks that one of the names is
 * shown. Tapping update then sends u 1 to ask the game for the list again. No reply is simulated,
 * so only the request is checked.
 */
package com.norvavex.bronline.game.ui.rating

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class RatingGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun updateAsksTheGameForTheListAgain() {
        host.start()
        host.packet(82, """{"l":[{"n":"Ivan_Petrov","p":1520},{"n":"Anna_Smirnova","p":1210}],"m":2}""")
        assertTrue(host.shows("Anna_Smirnova"))

        host.tap("Обновить")

        assertEquals(listOf("""to-game sendJsonData 82 {"u":1}"""), host.toGame().filter { "sendJsonData" in it })
    }
}
