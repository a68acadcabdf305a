package com.norvavex.bronline.game.gui.videoplayer

import android.app.Application
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.model.remote.response.videoplayer.PlayerResponse
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * Plays the video of cinematic.json that the game's packet names ("id"), from the game's files
 * folder. A video that may be skipped shows its skip button, and a tap on it, or the app coming
 * back to the front, asks whether to skip it; the screen closes when the video ends or is skipped.
 */
class VideoPlayerViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource,
    private val application: Application
) : BaseViewModel<VideoPlayerUiState>() {

    override val _uiState = MutableStateFlow(VideoPlayerUiState())
    override val uiState: StateFlow<VideoPlayerUiState> = _uiState.asStateFlow()

    private var isResumedOnce = false

    /** A packet naming no video of [playerModel] closes the screen. */
    fun init(data: JSONObject, playerModel: PlayerResponse) {
        val video = playerModel.videos.find { it.id == data.optInt(VIDEO_ID_KEY) }
        if (video == null) {
            onCloseScreen()
            return
        }
        _uiState.update {
            it.copy(
                typeScreen = VideoPlayerTypeScreen.PLAYER,
                configuration = VideoConfiguration(File(application.filesDir, video.file).path),
                isSkipButtonVisible = video.skip
            )
        }
    }

    /** The first resume is the screen's opening; a later one stopped a video that may be skipped. */
    fun onResumeApp() {
        if (isResumedOnce) askToSkip()
        isResumedOnce = true
    }

    fun onScreenClick() = askToSkip()

    fun onCloseScreen() {
        _uiState.update { it.copy(isNeedClose = true) }
    }

    /** The player keeps watching: the video plays again. */
    fun onClickDismissInModalWindow() {
        _uiState.update { it.copy(typeScreen = VideoPlayerTypeScreen.PLAYER) }
    }

    fun onClickConfirmInModalWindow() = onCloseScreen()

    private fun askToSkip() {
        if (_uiState.value.isSkipButtonVisible) {
            _uiState.update { it.copy(typeScreen = VideoPlayerTypeScreen.MODAL_WINDOW) }
        }
    }

    private companion object {
        const val VIDEO_ID_KEY = "id"
    }
}
