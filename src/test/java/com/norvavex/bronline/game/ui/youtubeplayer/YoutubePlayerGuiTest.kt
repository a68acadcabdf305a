/*
 * Opens the player with packet 61 carrying a video URL and checks that the skip button closes the
 * gui_61 fragment. No packet to the game is checked here.
 */
package com.norvavex.bronline.game.ui.youtubeplayer

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class YoutubePlayerGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun skipClosesThePlayer() {
        host.start()
        host.packet(61, """{"url":"https://example.com/trailer.mp4"}""")

        host.tap("Пропустить")

        assertNull(JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_61"))
    }
}
