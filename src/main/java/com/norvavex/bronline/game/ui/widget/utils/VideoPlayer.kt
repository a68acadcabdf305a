package com.norvavex.bronline.game.ui.widget.utils

import android.content.Context
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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

/**
 * Plays [configuration]'s video file full screen (the platform VideoView), starting at once when
 * [isAutoStart]. A tap anywhere calls [onScreenClick]; the skip button (while
 * [isSkipButtonVisible]) and the end of the video, or a file that can't be played, call
 * [finishListener].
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
    val currentFinish = rememberUpdatedState(finishListener)
    val videoView = remember(context) { VideoView(context) }

    DisposableEffect(videoView, configuration.videoFile) {
        videoView.setOnCompletionListener { currentFinish.value() }
        videoView.setOnErrorListener { _, _, _ ->
            currentFinish.value()
            true
        }
        videoView.setVideoPath(configuration.videoFile)
        if (isAutoStart) {
            videoView.start()
        }
        onDispose {
            videoView.stopPlayback()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .noRippleClickable(onClick = onScreenClick)
    ) {
        AndroidView(
            factory = { videoView },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        )
        if (isSkipButtonVisible) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(dimensionResource(R.dimen._18wdp))
                    .noRippleClickable { currentFinish.value() }
            ) {
                ButtonWhiteStrip(
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._4wdp)),
                    text = stringResource(R.string.common_skip)
                )
            }
        }
    }
}
