package com.norvavex.bronline.game.common.mediaplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.utils.crashlyticsLog

/**
 * Plays one of the game's videos into a GL texture. Once the video is prepared, the game learns
 * its size through JNILib.onMediaOpened and answers with the name of the external texture to draw
 * into; MediaPlayer then decodes into a SurfaceTexture over that texture, each new frame is
 * announced with JNILib.onFrameDecoded (the playback position in ms), and the game latches it on
 * its GL thread through updateSurfaceTexture.
 */
class NativeVideoDecoder(
    context: Context,
    private val mediaPlayerId: Long,
    uri: String,
    looping: Boolean
) {
    private val player = MediaPlayer()
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    @Volatile
    private var released = false

    init {
        // A plain path has no scheme and is read as a file.
        player.setDataSource(context, Uri.parse(uri))
        player.isLooping = looping
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnErrorListener { _, what, extra ->
            crashlyticsLog("MediaPlayer: error $what/$extra for mediaPlayerID=$mediaPlayerId")
            true
        }
        player.prepareAsync()
    }

    private fun onPrepared(mediaPlayer: MediaPlayer) {
        if (released) return
        val textureName = JNILib.onMediaOpened(mediaPlayerId, mediaPlayer.videoWidth, mediaPlayer.videoHeight)
        val texture = SurfaceTexture(textureName)
        texture.setOnFrameAvailableListener {
            if (!released) JNILib.onFrameDecoded(player.currentPosition.toLong())
        }
        surfaceTexture = texture
        surface = Surface(texture).also { mediaPlayer.setSurface(it) }
        mediaPlayer.start()
    }

    /** Latches the newest frame into the game's texture; called on the game's GL thread. */
    fun updateSurfaceTexture() {
        if (!released) surfaceTexture?.updateTexImage()
    }

    fun release() {
        released = true
        player.release()
        surface?.release()
        surfaceTexture?.release()
    }
}
