package com.norvavex.bronline.game.gui.gasmangame.uistate

import com.norvavex.bronline.game.common.UiState

/** The gas-man game's screen: [isNeedClose] once the game closes it. */
data class GasmanParentUIState(
    val isNeedClose: Boolean = false,
) : UiState
