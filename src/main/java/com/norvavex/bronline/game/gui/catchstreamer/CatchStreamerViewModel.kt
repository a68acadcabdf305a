package com.norvavex.bronline.game.gui.catchstreamer

import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.resources.StringResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The catch-the-streamer screen (57). The game's packets carry the screen (`s`: 1 prompt, 2
 * banner), the start time (`tm`), the ticket's price in BC (`bc`) and the flags `r` (registered),
 * `g` (the game is on) and `to` (time is out); a key left out keeps its value. Participate sends
 * `{"t":1}`, Play `{"t":2}`, and finishing closes the screen with `{"t":0}`.
 */
class CatchStreamerViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<CatchStreamerUiState>() {

    override val _uiState = MutableStateFlow(CatchStreamerUiState())
    override val uiState: StateFlow<CatchStreamerUiState> = _uiState.asStateFlow()

    fun onPacketIncoming(json: JSONObject?) {
        json ?: return
        _uiState.update {
            it.copy(
                screen = json.optInt("s", it.screen),
                startTime = json.optString("tm", it.startTime),
                ticketPrice = json.optInt("bc", it.ticketPrice),
                isRegistered = json.optInt("r", if (it.isRegistered) 1 else 0) == 1,
                isGameOn = json.optInt("g", if (it.isGameOn) 1 else 0) == 1,
                isTimeOut = json.optInt("to", if (it.isTimeOut) 1 else 0) == 1
            )
        }
    }

    /** The prompt opens the banner. */
    fun onPromptClick() {
        _uiState.update { it.copy(screen = BANNER) }
    }

    fun onParticipateClick() = send(PARTICIPATE)

    fun onPlayClick() = send(PLAY)

    fun onFinishClick() {
        GUIManager.getInstance().closeGUI(JSONObject().put("t", FINISH), ScreenId.SCREEN_CATCH_STREAMER)
    }

    private fun send(type: Int) {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_CATCH_STREAMER, JSONObject().put("t", type))
    }

    private companion object {
        const val BANNER = 2
        const val FINISH = 0
        const val PARTICIPATE = 1
        const val PLAY = 2
    }
}
