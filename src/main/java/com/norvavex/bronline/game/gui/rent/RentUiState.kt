package com.norvavex.bronline.game.gui.rent

import com.norvavex.bronline.game.common.UiState

/**
 * Defaults to open; setting isNeedClose true makes the fragment close itself.
 * [vehicleName] and [price] are the vehicle the game offers for rent.
 */
data class RentUiState(
    val vehicleName: String = "",
    val price: Int = 0,
    val isNeedClose: Boolean = false
) : UiState
