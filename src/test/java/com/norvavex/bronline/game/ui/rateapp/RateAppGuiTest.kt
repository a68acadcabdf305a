/*
 * Opens the rate prompt with packet 72 and taps the like button at a fixed point. The test checks
 * the JSON packet l 1 to the game. It also checks the analytics event logged under the
 * AdjustEngine tag, read back from Robolectric's ShadowLog.
 */
package com.norvavex.bronline.game.ui.rateapp

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class RateAppGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun likeReportsTheAnswerAndSendsIt() {
        host.start()
        host.packet(72, """{"o":1}""")

        host.tap(680f, 403f)

        assertEquals(listOf("""to-game sendJsonData 72 {"l":1}"""), host.toGame().filter { "sendJsonData" in it })
        assertEquals(
            listOf("""Receive event=app_rating_like and params={"liked":true} for track"""),
            ShadowLog.getLogsForTag("AdjustEngine").map { it.msg }.filter { it.startsWith("Receive event=app_rating") }
        )
    }
}
