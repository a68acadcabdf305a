package com.norvavex.bronline.game.ui.youtubeplayer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.gui.videoplayer.VideoConfiguration
import com.norvavex.bronline.game.ui.videoplayer.VideoPlayerFeedMainUi
import org.json.JSONObject

/**
 * Screen 61: plays the video whose address the game's last packet names ("url") with its skip
 * button, and closes when it ends or is skipped.
 */
@Composable
fun YoutubePlayerGui() {
    val viewModel = viewModel<ComposeGuiViewModel>()
    val uiState by viewModel.uiState.collectAsState()

    VideoPlayerFeedMainUi(
        configuration = VideoConfiguration(uiState.packet?.optString(URL_KEY)?.ifEmpty { null }),
        isSkipButtonVisible = true,
        onScreenClick = {},
        onFinishPlayFeed = {
            GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_YOUTUBE_VIDEO_PLAYER)
        }
    )
}

private const val URL_KEY = "url"
