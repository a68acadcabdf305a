package com.norvavex.bronline.game.gui.videoplayer

/** What the video player screen shows: the video, or the window that asks whether to skip it. */
enum class VideoPlayerTypeScreen {
    PLAYER,
    MODAL_WINDOW
}
