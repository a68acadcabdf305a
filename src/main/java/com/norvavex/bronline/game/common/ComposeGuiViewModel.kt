/*
 * Holds the last packet of a generic screen's gui id. ComposeGuiFragment feeds each packet into
 * onPacket, and the screen's composable collects uiState to redraw from that packet.
 */
package com.norvavex.bronline.game.common

import com.norvavex.bronline.game.core.resources.StringResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/** The state of a screen opened by [ComposeGuiFragment]. */
class ComposeGuiViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<ComposeGuiUiState>() {

    override val _uiState = MutableStateFlow(ComposeGuiUiState())
    override val uiState: StateFlow<ComposeGuiUiState> = _uiState.asStateFlow()

    fun onPacket(json: JSONObject?) {
        // Replaces the stored packet instead of adding to it, so a null packet clears it.
        _uiState.update { it.copy(packet = json) }
    }
}
