package com.norvavex.bronline.game.gui.panelinfo

import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.core.constants.ScreenId
import javax.inject.Inject
import org.json.JSONObject

/** What the panel-info screen sends to the game. */
class PanelInfoActionWithJSON @Inject constructor() {

    fun sendJson(json: JSONObject) {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_PANEL_INFO, json)
    }
}
