/*
 * Hosts the video-player screen: gets the VideoPlayerViewModel, collects its uiState as Compose
 * state, and chooses what to show from the state's screen type. Each new state recomposes this, so
 * the view model alone decides between the feed and the modal window, and user actions go back to
 * it through method references.
 */
package com.norvavex.bronline.game.ui.videoplayer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerModalWindow
import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerTypeScreen
import com.norvavex.bronline.game.gui.videoplayer.VideoPlayerViewModel

@Composable
internal fun VideoPlayerGui() {
    val viewModel = viewModel<VideoPlayerViewModel>()
    val uiState by viewModel.uiState.collectAsState()

    when (uiState.typeScreen) {
        VideoPlayerTypeScreen.PLAYER -> {
            // The end of the feed is reported to onCloseScreen, so finishing playback follows the
            // view model's close path.
            VideoPlayerFeedMainUi(
                configuration = uiState.configuration,
                isSkipButtonVisible = uiState.isSkipButtonVisible,
                onScreenClick = viewModel::onScreenClick,
                onFinishPlayFeed = viewModel::onCloseScreen
            )
        }
        VideoPlayerTypeScreen.MODAL_WINDOW -> {
            VideoPlayerModalWindow(
                onClickDismissInModalWindow = viewModel::onClickDismissInModalWindow,
                onClickConfirmInModalWindow = viewModel::onClickConfirmInModalWindow
            )
        }
    }
}
