/*
 * Opens the BP rewards screen with packet 74, listing one VIP reward and one spray reward. The
 * test switches to the sprays filter and taps a reward, then expects the reward's packet to be
 * sent. The host is started in @Before and stopped in @After, so each test begins with it running.
 */
package com.norvavex.bronline.game.gui.bprewards

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class BpRewardsGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun start() {
        host.start()
    }

    @Test
    fun aFilterShowsOnlyItsRewardsAndARewardTapSendsItsPacket() {
        // One reward of each award type of stubs/game-data/awards.json (9 VIP, 21 sprays).
        host.packet(74, """{"l":[{"id":101,"a":9,"n":"VIP Gold","c":1},{"id":201,"a":21,"n":"Спрей огня","c":50,"b":1,"ts":2}]}""")
        assertTrue(host.shows("VIP Gold"))
        host.toGame()

        // The filter tab is found by its label. After the tap, only rewards of the spray award
        // type stay listed.
        host.tap("Спреи")

        assertTrue(host.shows("Спрей огня"))
        assertFalse(host.shows("VIP Gold"))

        host.tap("Спрей огня")

        // The reply carries the reward's id 201 and its b and ts values from packet 74, plus es 0.
        assertEquals(
            listOf("""to-game sendJsonData 74 {"t":1,"id":201,"b":1,"ts":2,"es":0}"""),
            host.toGame().filter { it.startsWith("to-game sendJsonData") }
        )
    }
}
