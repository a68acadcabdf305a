package com.norvavex.bronline.game.gui.rent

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
 * The rent screen: the game's packets name the vehicle on offer ("n") and its price ("p"), or close
 * the screen ([RentKeys.CLOSE_KEY]); each button sends its [RentConstants] code to the game.
 */
class RentViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<RentUiState>() {

    override val _uiState = MutableStateFlow(RentUiState())
    override val uiState: StateFlow<RentUiState> = _uiState.asStateFlow()

    fun onPacketIncoming(json: JSONObject?) {
        json ?: return
        if (json.has(RentKeys.CLOSE_KEY)) {
            _uiState.update { it.copy(isNeedClose = true) }
            return
        }
        _uiState.update {
            it.copy(
                vehicleName = json.optString(VEHICLE_NAME_KEY, it.vehicleName),
                price = json.optInt(PRICE_KEY, it.price)
            )
        }
    }

    /** [button] is one of [RentConstants]. */
    fun onButtonClick(button: Int) {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_RENT, JSONObject().put(BUTTON_KEY, button))
    }

    private companion object {
        const val VEHICLE_NAME_KEY = "n"
        const val PRICE_KEY = "p"
        const val BUTTON_KEY = "b"
    }
}
