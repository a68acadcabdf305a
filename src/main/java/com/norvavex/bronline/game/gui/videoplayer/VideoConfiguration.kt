package com.norvavex.bronline.game.gui.videoplayer

/**
 * What the video player plays: the path of the video file, none while nothing is chosen.
 */
data class VideoConfiguration(
    val videoFile: String? = null
)
