/*
 * Opens the active task panel with packet 65 (task 1, progress 4, status 1). It then checks that
 * tapping the panel's close icon sends {"t":0,"id":1} to the game and removes the gui_65 fragment.
 * Each test instance has its own GameHost, stopped in @After.
 */
package com.norvavex.bronline.game.gui.activetask

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class ActiveTaskGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theCloseIconSendsTheTaskAndCloses() {
        host.start()
        host.packet(65, """{"id":1,"progress":4,"status":1}""")
        host.toGame()
        // shows checks that the text is on the screen; the title comes from the task data for id
        // 1.
        assertTrue(host.shows("Drive 10 km"))

        // The panel's close icon, at its top-end corner (it shows no text).
        host.tap(1533f, 147f)

        // The id sent back is the 1 received in packet 65.
        assertEquals(listOf("""to-game sendJsonData 65 {"t":0,"id":1}"""), host.toGame().filter { "sendJsonData" in it })
        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_65"))
    }
}
