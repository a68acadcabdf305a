/*
 * Chooses between the two event screens from the view model's state. It shows the level prizes
 * while uiState.levelPrizes holds a value, and the main event screen otherwise.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventViewModel

/**
 * The upgrade-object event (gui 68): the event's screen, or the level prizes while the game has
 * sent them.
 */
@Composable
fun UpgradeObjectEventGui() {
    val viewModel = viewModel<UpgradeObjectEventViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val levelPrizes = uiState.levelPrizes
    // The property is copied to a local first so the null check smart-casts it for the prizes
    // screen.
    if (levelPrizes != null) {
        UpgradeObjectEventLevelPrizesUi(
            levelPrizes = levelPrizes,
            upgradeObjectStrings = uiState.upgradeObjectStrings,
            onBackClick = viewModel::onLevelPrizesBackClick
        )
    } else {
        UpgradeObjectEventMain(uiState = uiState, viewModel = viewModel)
    }
}
