/*
 * Turns the game's packets into panel-info state and sends the close action back through
 * PanelInfoActionWithJSON. The fragment watches isNeedClose to close itself.
 */
package com.norvavex.bronline.game.gui.panelinfo

import android.app.Application
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The panel-info screen (gui 70): shows the panel's text that the game's packet carries ("t", with
 * `<font color=...>` spans); closing it tells the game ("c": 1).
 */
class PanelInfoViewModel @Inject constructor(
    private val actionWithJSON: PanelInfoActionWithJSON,
    application: Application,
    preferencesRepository: PreferencesRepository
) : BaseViewModel<PanelInfoUiState>() {

    /**
     * These two are built from the application here rather than injected.
     */
    override val localNotification = LocalNotification(application)
    override val stringResource = StringResource(application)
    override val _uiState = MutableStateFlow(PanelInfoUiState())
    override val uiState: StateFlow<PanelInfoUiState> = _uiState.asStateFlow()

    fun initJson(json: JSONObject) {
        // A packet without "t" converts an empty string, so it does not keep the earlier text.
        // Each packet replaces the whole text.
        _uiState.update { it.copy(text = json.optString("t").htmlTextToAnnotatedString()) }
    }

    fun onCloseClick() {
        // The close message goes out first. Setting isNeedClose afterwards is what makes the
        // fragment call closeFragment.
        actionWithJSON.sendJson(JSONObject().put("c", 1))
        _uiState.update { it.copy(isNeedClose = true) }
    }
}
