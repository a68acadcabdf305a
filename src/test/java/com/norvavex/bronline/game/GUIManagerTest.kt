/*
 * Checks how GUIManager opens, feeds and closes the game's screens when GameHost delivers packets
 * the way native code does. Each test starts the app through GameHost and stops it afterwards.
 * Screens are found as fragments tagged gui_ plus their id in JNIActivity's fragment manager.
 * After each GUIManager call, settle runs the main thread's pending work before anything is
 * checked.
 */
package com.norvavex.bronline.game

import androidx.fragment.app.Fragment
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.ComposeGuiFragment
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class GUIManagerTest {

    private val host = GameHost()

    /**
     * Stopping ends the activity and lets its last frames run, so the next test does not start
     * with the app in front.
     */
    @After
    fun stop() = host.stop()

    @Before
    fun start() {
        host.start()
    }

    private fun window(guiId: Int): Fragment? =
        JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_$guiId")

    @Test
    fun aPacketOpensTheScreenOfItsIdAndTheNextGoesToThatScreen() {
        host.packet(69, """{"o":1,"c":5}""")
        val screen = window(69) as ComposeGuiFragment
        // getJsonObj holds the opening packet.
        assertEquals(5, screen.getJsonObj()!!.getInt("c"))

        host.packet(69, """{"t":2}""")

        // A second packet with the same id opens no new fragment; it lands in the existing
        // screen's view model state.
        assertSame(screen, window(69))
        assertEquals(2, screen.viewModel.uiState.value.packet!!.getInt("t"))
    }

    @Test
    fun closeAllWindowsClosesEveryScreen() {
        host.packet(73, "{}")
        host.packet(71, "{}")

        GUIManager.getInstance().closeAllWindows()
        host.settle()

        assertNull(window(73))
        assertNull(window(71))
    }

    @Test
    fun closeAllWindowsExSAMPKeepsTheGameDialog() {
        // A bare window stands for the game's dialog (gui 10).
        JNIActivity.getContext().supportFragmentManager.beginTransaction()
            .add(R.id.gui_container, Fragment(), "gui_10").commitNow()
        // commitNow above puts the bare fragment in place at once, before this packet opens screen
        // 73.
        host.packet(73, "{}")

        GUIManager.getInstance().closeAllWindowsExSAMP()
        host.settle()

        assertNull(window(73))
        assertNotNull(window(10))
    }

    @Test
    fun aScreenThatClosesWhileItOpensIsGoneAndTheNextPacketOpensItAgain() {
        // cinematic.json has no video 9: the video player closes on its opening packet.
        host.packet(76, """{"id":9}""")
        assertNull(window(76))

        host.packet(76, """{"id":1}""")
        assertNotNull(window(76))
    }

    @Test
    fun closeGuiClosesTheScreenAndSendsOnlyANonEmptyPacket() {
        host.packet(73, "{}")
        // Drains the lines written so far, so the next toGame call returns only what the two
        // closeGUI calls wrote.
        host.toGame()

        GUIManager.getInstance().closeGUI(JSONObject(), 73)
        host.settle()
        // Id 88 has no open screen; this call is there for the packet it sends.
        GUIManager.getInstance().closeGUI(JSONObject().put("r", 1), 88)

        assertNull(window(73))
        assertEquals(listOf("""to-game sendJsonData 88 {"r":1}"""), host.toGame().filter { "sendJsonData" in it })
    }
}
