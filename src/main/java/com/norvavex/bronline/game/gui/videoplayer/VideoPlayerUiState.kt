package com.norvavex.bronline.game.gui.videoplayer

import com.norvavex.bronline.game.common.UiState

/**
 * The video player screen: what it shows, the video it plays, whether that video may be skipped
 * (its skip button shows, and a tap asks), and whether the fragment must close.
 */
data class VideoPlayerUiState(
    val typeScreen: VideoPlayerTypeScreen = VideoPlayerTypeScreen.PLAYER,
    val configuration: VideoConfiguration = VideoConfiguration(),
    val isSkipButtonVisible: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
