/*
 * Holds the gas-man screen's close state and carries packets both ways. Incoming packets are
 * checked only for the close flag, and gasAnimated sends the gas event to the game.
 * GasmanGuiFragment watches isNeedClose and closes the fragment.
 */
package com.norvavex.bronline.game.gui.gasmangame.viewmodel

import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.gasmangame.uistate.GasmanParentUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The gas-man game (gui 58): the level tells it when the gas flows ([gasAnimated]), which goes to
 * the game as {"t":1}; the game's packet {"c":1} closes the screen.
 */
class GasmanParentViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<GasmanParentUIState>() {

    override val _uiState = MutableStateFlow(GasmanParentUIState())
    override val uiState: StateFlow<GasmanParentUIState> = _uiState.asStateFlow()

    fun onPacketIncoming(json: JSONObject?) {
        // Only c equal to 1 closes the screen. A null packet, a missing c (optInt gives 0) or any
        // other value leaves it open.
        if (json?.optInt(KEY_CLOSE) == 1) {
            _uiState.update { it.copy(isNeedClose = true) }
        }
    }

    fun gasAnimated() {
        // This call doesn't change the UI state; sending the packet is its only effect.
        GUIManager.getInstance().sendJsonData(
            ScreenId.SCREEN_GASMAN_GAME,
            JSONObject().put(KEY_TYPE, TYPE_GAS_ANIMATED)
        )
    }

    private companion object {
        const val KEY_TYPE = "t"
        const val TYPE_GAS_ANIMATED = 1
        const val KEY_CLOSE = "c"
    }
}
