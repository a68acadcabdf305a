/*
 * Starts the app through GameHost and checks that JNIActivity.getContext returns that very
 * activity and that init and initRender reached the game. It then feeds a packet for gui id 72 and
 * expects a ComposeGuiFragment tagged gui_72, carrying that id, to be shown with its question
 * text.
 */
package com.norvavex.bronline.game.core

import com.norvavex.bronline.game.common.ComposeGuiFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class JNIActivityStartTest {

    @Test
    fun launcherIntentStartsTheGameAndAPacketOpensTheScreenOfItsId() {
        val host = GameHost()
        host.start()

        // assertSame compares identity, so getContext must hand back the instance GameHost started
        // and not merely some JNIActivity.
        assertSame(host.activity, JNIActivity.getContext())
        val toGame = host.toGame()
        // The whole list is the failure message, so a missing call shows everything that was sent
        // instead.
        assertTrue(toGame.toString(), toGame.any { it.startsWith("to-game init ") })
        assertTrue(toGame.toString(), toGame.any { it.startsWith("to-game initRender ") })

        host.packet(72, """{"o":1}""")

        // Screens are found by the tag gui_ followed by the packet's id, so packet 72 must produce
        // the tag gui_72.
        val screen = JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_72")
        assertTrue(screen is ComposeGuiFragment && screen.guiId == 72)
        assertTrue(host.shows("Вам нравится игра?"))
        host.stop()
    }
}
