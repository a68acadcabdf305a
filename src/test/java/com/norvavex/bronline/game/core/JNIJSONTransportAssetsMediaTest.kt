/*
 * Checks two asynchronous paths between JNIJSONTransport and the game. Asset requests made through
 * BitmapUtils are forwarded to the game once per path and answered through the onAsync…Done
 * callbacks. A media decoder created under an id opens a looping MediaPlayer, reports its video
 * size to the game and ends the player when destroyed. Each test first starts a JNIActivity.
 */
package com.norvavex.bronline.game.core

import android.graphics.Bitmap
import android.media.MediaPlayer
import com.norvavex.bronline.game.core.utils.BitmapUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class JNIJSONTransportAssetsMediaTest {

    @Before
    fun start() {
        Robolectric.buildActivity(JNIActivity::class.java).setup()
    }

    @Test
    fun assetRequestsAreAnsweredByTheGamesCallbacks() {
        val log = GameStubLog()
        val bitmaps = mutableListOf<Bitmap?>()
        val files = mutableListOf<String?>()
        // Two requests for the same path yield only one getBitmapFromAssetsAsync line below, so
        // the second request waits on the first.
        BitmapUtils.getBitmapFromAssetsAsync("ui/icon.png") { bitmaps += it }
        BitmapUtils.getBitmapFromAssetsAsync("ui/icon.png") { bitmaps += it } // asked once, answered twice
        BitmapUtils.getFileFromAssetsAsync("video/intro.mp4") { files += it }
        assertEquals(
            listOf("to-game getBitmapFromAssetsAsync - ui/icon.png", "to-game getFileFromAssetsAsync - video/intro.mp4"),
            log.lines("getBitmapFromAssetsAsync", "getFileFromAssetsAsync")
        )

        val icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // One answer for the path must reach both waiting callbacks, which gives [icon, icon].
        JNIJSONTransport.onAsyncBitmapRequestDone("ui/icon.png", icon)
        JNIJSONTransport.onAsyncBitmapRequestDone("ui/icon.png", null) // nobody waits any more
        // A null file result is still handed to the waiting callback, as the list holding one null
        // shows.
        JNIJSONTransport.onAsyncFileRequestDone("video/intro.mp4", null)
        assertEquals(listOf(icon, icon), bitmaps)
        assertEquals(listOf<String?>(null), files)
    }

    @Test
    fun mediaDecoderPlaysIntoTheGamesTextureUntilDestroyed() {
        val log = GameStubLog()
        // Every MediaPlayer gets media info with a 5000 ms duration and no preparation delay, so
        // preparing completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(5000, 0) }
        var player: MediaPlayer? = null
        var shadow: ShadowMediaPlayer? = null
        // The listener keeps the player and its shadow and sets a 640 by 360 video size, which the
        // onMediaOpened line must report.
        ShadowMediaPlayer.setCreateListener { p, s ->
            player = p
            shadow = s
            ReflectionHelpers.setField(s, "videoWidth", 640)
            ReflectionHelpers.setField(s, "videoHeight", 360)
        }

        // The path is passed as bytes, and id 7 is the key used by the update and destroy calls
        // below.
        JNIJSONTransport.initializePlatformMediaDecoder(7, "/data/video/intro.mp4".toByteArray(), true)
        // Opening only finishes after queued main-looper work has run, so onMediaOpened is read
        // after this.
        idleMainLooper()
        assertEquals(listOf("to-game onMediaOpened - mediaId=7 width=640 height=360"), log.lines("onMediaOpened"))
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow!!.state)
        assertTrue(player!!.isLooping)

        JNIJSONTransport.updateSurfaceTexture(7)
        JNIJSONTransport.destroyPlatformMediaDecoder(7)
        // Destroying id 7 must take the player to END, and not just stop it.
        assertEquals(ShadowMediaPlayer.State.END, shadow!!.state)
        JNIJSONTransport.updateSurfaceTexture(7) // gone: nothing to update
    }
}
