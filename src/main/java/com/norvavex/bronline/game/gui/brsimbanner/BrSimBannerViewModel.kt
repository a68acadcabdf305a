package com.norvavex.bronline.game.gui.brsimbanner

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
 * The SIM banner (67). The game's packet carries the tariffs (`tr`: `n` name, `p` price, `d` what
 * it gives), the prize car (`cn`) and whether the banner may be closed (`c`, 1 unless told).
 * "I have a SIM card" closes it with `{"t":1}`, the main button with `{"t":2}`, the close button
 * with `{"t":0}`.
 */
class BrSimBannerViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<BrSimBannerUiState>() {

    override val _uiState = MutableStateFlow(BrSimBannerUiState())
    override val uiState: StateFlow<BrSimBannerUiState> = _uiState.asStateFlow()

    fun onPacketIncoming(json: JSONObject?) {
        json ?: return
        val tariffs = json.optJSONArray("tr")?.let { array ->
            (0 until array.length()).map { index ->
                val tariff = array.getJSONObject(index)
                BrSimBannerTariff(tariff.optString("n"), tariff.optInt("p"), tariff.optString("d"))
            }
        }
        _uiState.update {
            it.copy(
                isCloseShown = json.optInt("c", if (it.isCloseShown) 1 else 0) == 1,
                carName = json.optString("cn", it.carName),
                tariffs = tariffs ?: it.tariffs
            )
        }
    }

    fun onHaveSimCardClick() = close(HAVE_SIM_CARD)

    fun onGetClick() = close(GET)

    fun onCloseClick() = close(CLOSE)

    private fun close(type: Int) {
        GUIManager.getInstance().closeGUI(JSONObject().put("t", type), ScreenId.SCREEN_BR_SIM_BANNER)
    }

    private companion object {
        const val CLOSE = 0
        const val HAVE_SIM_CARD = 1
        const val GET = 2
    }
}
