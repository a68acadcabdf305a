/*
 * Plays a video with a platform MediaPlayer drawn onto a SurfaceView hosted in Compose. One
 * SurfaceView is kept per context. A DisposableEffect owns one player per video file: it hooks the
 * surface callbacks, starts asynchronous preparation and releases the player when the file or view
 * changes or the composable leaves. The surface callbacks share a flag that remembers a pause
 * caused by losing the surface. The finish callback is read through updated state, so the
 * long-lived listeners call the newest one.
 */
package com.norvavex.bronline.game.ui.widget.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.videoplayer.VideoConfiguration
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import java.io.IOException

/**
 * Plays [configuration]'s video file (a path, or a URI with its scheme) full screen through the
 * platform's MediaPlayer onto a SurfaceView, starting once prepared when [isAutoStart]. The video
 * pauses while its surface is gone (the app in the background) and goes on when it is back. A tap
 * anywhere calls [onScreenClick]; the skip button (while [isSkipButtonVisible]) and the end of the
 * video, or a file that can't be played, call [finishListener].
 */
@Composable
fun VideoPlayer(
    configuration: VideoConfiguration,
    context: Context,
    isAutoStart: Boolean,
    isSkipButtonVisible: Boolean,
    onScreenClick: () -> Unit,
    finishListener: () -> Unit
) {
    // Listeners registered once inside the effect would otherwise keep calling the first
    // finishListener passed in.
    val currentFinish = rememberUpdatedState(finishListener)
    // Keeping the view across recompositions keeps its surface, and with it the player's display.
    val surfaceView = remember(context) { SurfaceView(context) }

    // The effect is keyed on the view and the file. A new file releases the old player in
    // onDispose before a new one is built; a change to isAutoStart alone does not rebuild the
    // player.
    DisposableEffect(surfaceView, configuration.videoFile) {
        val player = MediaPlayer()
        // Set only when the player was playing at the moment the surface went away, so a video
        // paused in any other way is not resumed by a new surface.
        var isPausedWithSurface = false
        val surfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // A new surface has to be attached again, because the old one was detached when it
                // was destroyed.
                player.setDisplay(holder)
                if (isPausedWithSurface) {
                    isPausedWithSurface = false
                    player.start()
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (player.isPlaying) {
                    player.pause()
                    isPausedWithSurface = true
                }
                // The display is cleared on destroy, so the player keeps no reference to the
                // surface that is going away.
                player.setDisplay(null)
            }
        }
        surfaceView.holder.addCallback(surfaceCallback)
        // If the surface already exists, surfaceCreated will not fire for a callback added now, so
        // the display is attached here instead.
        if (surfaceView.holder.surface?.isValid == true) {
            player.setDisplay(surfaceView.holder)
        }
        // When isAutoStart is false, the player is prepared but stays idle.
        player.setOnPreparedListener { if (isAutoStart) it.start() }
        player.setOnCompletionListener { currentFinish.value() }
        // Returning true marks the error as handled, so the completion listener is not called as
        // well and finish runs once per error.
        player.setOnErrorListener { _, _, _ ->
            currentFinish.value()
            true
        }
        try {
            // An IOException while opening the source ends the video at once through the finish
            // callback.
            player.setDataSource(context, Uri.parse(configuration.videoFile))
            player.prepareAsync()
        } catch (e: IOException) {
            currentFinish.value()
        }
        // Removing the callback before releasing keeps later surface events from reaching a
        // released player.
        onDispose {
            surfaceView.holder.removeCallback(surfaceCallback)
            player.release()
        }
    }

    // The black box fills the screen and passes taps anywhere on it to onScreenClick.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .noRippleClickable(onClick = onScreenClick)
    ) {
        // The factory returns the remembered view, so the effect and this host work on the same
        // surface.
        AndroidView(
            factory = { surfaceView },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        )
        if (isSkipButtonVisible) {
            // The skip area has its own click handler, which calls the current finish callback.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(dimensionResource(R.dimen._18wdp))
                    .noRippleClickable { currentFinish.value() }
            ) {
                // The button has no click handler of its own; the surrounding box takes the tap.
                ButtonWhiteStrip(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = stringResource(R.string.common_skip)
                )
            }
        }
    }
}
