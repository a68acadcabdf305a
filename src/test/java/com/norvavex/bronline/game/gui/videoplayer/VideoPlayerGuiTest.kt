/*
 * Opens the video screen with packet 76 and checks that the gui_76 fragment closes by itself once
 * playback ends. No tap is made, so closing depends only on the player's end-of-video callback
 * being delivered.
 */
package com.norvavex.bronline.game.gui.videoplayer

import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.SCREEN
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class VideoPlayerGuiTest {

    private val host = GameHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theScreenClosesWhenTheVideoEnds() {
        host.start()
        host.packet(76, """{"id":2}""")
        val window = { JNIActivity.getContext().supportFragmentManager.findFragmentByTag("gui_76") }
        assertNotNull(window())

        // GameHost's media player plays a video of 1.2 s; packet() let 0.5 s of it pass.
        host.settle()
        host.settle()

        assertNull(window())
    }
}
