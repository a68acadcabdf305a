package com.norvavex.bronline.game.gui.menu.viewModel

import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.menu.MenuItem
import com.norvavex.bronline.game.gui.menu.MenuUiState
import com.norvavex.bronline.game.model.remote.response.holidayevents.HolidayEventsResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The game's menu: the opening packet lists its entries ("i": [{"id", "n"}]); a chosen entry or the
 * holiday event's entry is sent to the game and closes the menu, and the game learns when the menu
 * is gone ([dialogClosed]).
 */
class MenuViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<MenuUiState>() {

    override val _uiState = MutableStateFlow(MenuUiState())
    override val uiState: StateFlow<MenuUiState> = _uiState.asStateFlow()

    fun initJson(json: JSONObject, holidayEvent: HolidayEventsResponse?) {
        val array = json.optJSONArray(ITEMS_KEY)
        val items = List(array?.length() ?: 0) {
            val item = array!!.getJSONObject(it)
            MenuItem(item.optInt(ITEM_ID_KEY), item.optString(ITEM_NAME_KEY))
        }
        _uiState.update { it.copy(items = items, isHolidayEventVisible = holidayEvent != null) }
    }

    fun onItemClick(id: Int) {
        send(JSONObject().put(TYPE_KEY, TYPE_ITEM).put(ITEM_ID_KEY, id))
        onCloseClick()
    }

    fun onHolidayEventClick() {
        send(JSONObject().put(TYPE_KEY, TYPE_HOLIDAY_EVENT))
        onCloseClick()
    }

    fun onCloseClick() {
        _uiState.update { it.copy(isNeedClose = true) }
    }

    /** The menu's view is gone, however it closed. */
    fun dialogClosed() {
        send(JSONObject().put(TYPE_KEY, TYPE_CLOSED))
    }

    private fun send(json: JSONObject) {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_MENU, json)
    }

    private companion object {
        const val ITEMS_KEY = "i"
        const val ITEM_ID_KEY = "id"
        const val ITEM_NAME_KEY = "n"
        const val TYPE_KEY = "t"
        const val TYPE_CLOSED = 0
        const val TYPE_ITEM = 1
        const val TYPE_HOLIDAY_EVENT = 2
    }
}
