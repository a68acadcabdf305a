/*
 * Opens the calendar with packet 71, which carries d, md and one state per day of seven, then
 * checks the reward texts and the claim tap. A second packet holding only "r" updates the day
 * states. The streak line still reading 2/7 with record 9 shows that fields missing from an update
 * keep their earlier values.
 */
package com.norvavex.bronline.game.ui.calendar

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

/** The calendar (71) as the game opens it; its rewards are those of stubs/game-data/calendar.json. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class CalendarGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Before
    fun start() {
        host.start()
    }

    /**
     * Keeps only JSON packets to the game; the first call empties what opening produced.
     */
    private fun packetsToGame() = host.toGame().filter { it.startsWith("to-game sendJsonData ") }

    @Test
    fun theOpenedCalendarShowsItsRewardsAndATapSendsItsPacket() {
        // Going by the assertions, state 2 shows as received and state 1 offers the claim button,
        // which is on day 2 (d).
        host.packet(71, """{"d":2,"md":9,"r":[2,1,0,0,0,0,0]}""")

        assertTrue(host.shows("5000 РУБ."))
        assertTrue(host.shows("КАНИСТРА"))
        assertTrue(host.shows("Получено"))
        // Empties the output before the tap.
        packetsToGame()

        host.tap("Забрать")

        // The claim packet has t 1 and carries id 2, the same value as d.
        assertEquals(listOf("""to-game sendJsonData 71 {"t":1,"id":2,"i":1,"l":0}"""), packetsToGame())
    }

    @Test
    fun theGamesAnswerChangesOnlyWhatItCarries() {
        host.packet(71, """{"d":2,"md":9,"r":[2,1,0,0,0,0,0]}""")

        // Day 2 turns to state 2, so the claim button goes.
        host.packet(71, """{"r":[2,2,0,0,0,0,0]}""")

        assertFalse(host.shows("Забрать"))
        assertTrue(host.shows("Дни подряд: 2/7 рекорд: 9"))
    }
}
