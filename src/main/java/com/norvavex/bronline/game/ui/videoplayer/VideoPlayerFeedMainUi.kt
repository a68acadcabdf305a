/*
 * Shows the video feed only when its configuration has a video file, passing playback to the
 * shared VideoPlayer widget and relaying its screen-click and finish events to the caller.
 */
package com.norvavex.bronline.game.ui.videoplayer

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.norvavex.bronline.game.core.extension.isNotNull
import com.norvavex.bronline.game.gui.videoplayer.VideoConfiguration
import com.norvavex.bronline.game.ui.widget.utils.VideoPlayer

@Composable
internal fun VideoPlayerFeedMainUi(
    configuration: VideoConfiguration,
    isSkipButtonVisible: Boolean,
    onScreenClick: () -> Unit,
    onFinishPlayFeed: () -> Unit
) {
    val context = LocalContext.current

    // With no video file nothing is drawn here, so onFinishPlayFeed is never called from this
    // screen.
    if (configuration.videoFile.isNotNull()) {
        VideoPlayer(
            configuration,
            context,
            true,
            isSkipButtonVisible,
            onScreenClick = { onScreenClick() },
            finishListener = { onFinishPlayFeed() }
        )
    }
}
