/*
 * Overlays the mini-game helper: a finger UI that is given a target zone index and a shared hit
 * flag, plus a close button. The zone index comes from the game's packet. Finger taps send the hit
 * result to the game through GUIManager, and the close button closes the screen with an empty JSON
 * object.
 */
package com.norvavex.bronline.game.ui.minigameshelper

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import org.json.JSONObject

/**
 * The mini-games helper (gui 31) over the game's mini-game: the packet names the target zone
 * ("i"); each tap of the finger button sends whether the line was on it ("h": 1 or 0); the cross
 * closes the helper.
 */
@Composable
fun MiniGamesHelperGui() {
    // The packet can be null before the game sends one. The index line below falls back to zone 0
    // in that case.
    val uiState by viewModel<ComposeGuiViewModel>().uiState.collectAsState()
    // Remembered here so the flag's value survives recomposition while it is handed to the finger
    // UI.
    val isLineHit = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        // optInt returns 0 when "i" is missing, so both a missing packet and a missing key select
        // zone 0.
        MiniGamesHelperFingerUI(
            index = uiState.packet?.optInt("i") ?: 0,
            isLineHit = isLineHit,
            onFingerButtonClick = { isHit ->
                GUIManager.getInstance().sendJsonData(
                    ScreenId.SCREEN_MINI_GAMES_HELPER,
                    JSONObject().put("h", if (isHit) 1 else 0)
                )
            }
        )
        // The close icon sits at the top-end corner. Closing sends an empty JSON object for this
        // screen.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(dimensionResource(R.dimen._20wdp)),
            onClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_MINI_GAMES_HELPER) },
            content = ComposableSingletonsMiniGamesHelperGuiKt.closeIcon
        )
    }
}
