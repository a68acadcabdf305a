/*
 * Covers the cases screen driven by packet 73. Opening a case sends a t 3 request, and only the
 * game's t 3 answer shows the rewards and the new balance. Two icon buttons send t 9 and t 8. The
 * host starts in @Before and stops in @After.
 */
package com.norvavex.bronline.game.gui.cases

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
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
class CasesGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun start() {
        host.start()
    }

    @Test
    fun openingACaseSendsItsPacketAndTheResultShowsTheReward() {
        // The second case of stubs/game-data/cases.json: one case for 300 BC, 20 % off.
        host.packet(73, """{"t":1,"id":2,"bc":500}""")
        host.toGame()

        // The button shows the discounted price: 300 BC with 20 % off is 300 × 0.8 = 240 BC.
        host.tap("1 шт. — 240 BC")

        assertTrue(host.toGame().contains("""to-game sendJsonData 73 {"t":3,"id":2,"c":1}"""))
        // The reward view waits for the game's answer and is not shown right after the request.
        assertFalse(host.shows("Ваши награды"))

        // The answer's balance is 500 − 240 = 260 BC. Reward id 202 is looked up in the game data
        // and shows as "Часы".
        host.packet(73, """{"t":3,"s":1,"bc":260,"pr":[202]}""")

        assertTrue(host.shows("Ваши награды"))
        assertTrue(host.shows("260 BC"))
        val screen = JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_73") as CasesGuiFragment
        // The reward names are read from the fragment's view model state, found by its gui_73 tag.
        assertEquals(listOf("Часы"), screen.viewModel.uiState.value.openCaseRewards.map { it.name })
    }

    @Test
    fun theBcPlusAndTheRewardsButtonAskTheGame() {
        host.packet(73, """{"t":1,"id":1,"bc":500}""")
        host.toGame()

        // The two buttons show no text: taps at their points of the saved screen.
        host.tap(1256f, 47f)
        host.tap(1493f, 47f)

        // The packets come in tap order: t 9 from the first point, t 8 from the second.
        assertEquals(
            listOf("""to-game sendJsonData 73 {"t":9}""", """to-game sendJsonData 73 {"t":8}"""),
            host.toGame().filter { "sendJsonData" in it }
        )
    }
}
