/*
 * Opens the player list through JNIJSONTransport.onTabEvent instead of a packet. The two names are
 * passed in one byte array separated by "|", together with int arrays of one entry per name.
 * settle lets the posted UI work run before the list is checked. The close cross at fixed pixels
 * then removes the gui_25 fragment.
 */
package com.norvavex.bronline.game.ui.playerlist

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNIJSONTransport
import com.norvavex.bronline.game.core.SCREEN
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class PlayerListGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun thePlayerListOpensOnTheGamesListAndItsCrossClosesIt() {
        host.start()
        // Each of the two int arrays has one entry per name.
        JNIJSONTransport.onTabEvent(intArrayOf(3, 9), "Ivan_Petrov|Anna_Smirnova".toByteArray(), intArrayOf(5, 12), intArrayOf(40, 80), 0)
        // The callback posts its work, so nothing is shown until the host settles.
        host.settle()
        assertTrue(host.shows("Anna_Smirnova"))

        host.tap(CLOSE_X, CLOSE_Y)

        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_25"))
    }

    private companion object {
        /** The close cross in the top-end corner of the landscape [SCREEN], in pixels. */
        const val CLOSE_X = 1536f
        const val CLOSE_Y = 42f
    }
}
