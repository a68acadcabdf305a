package com.norvavex.bronline.game.gui.rent

import com.norvavex.bronline.game.common.UiState

/**
 * Defaults to open; setting isNeedClose true makes the fragment close itself.
 */
data class RentUiState(
    val isNeedClose: Boolean = false
) : UiState
