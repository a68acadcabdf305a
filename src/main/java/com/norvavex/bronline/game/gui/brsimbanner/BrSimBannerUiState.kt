package com.norvavex.bronline.game.gui.brsimbanner

import com.norvavex.bronline.game.common.UiState

/**
 * The SIM banner: its [tariffs], the prize car ([carName], none while empty) and whether it shows
 * its close button ([isCloseShown]).
 */
data class BrSimBannerUiState(
    val isCloseShown: Boolean = true,
    val carName: String = "",
    val tariffs: List<BrSimBannerTariff> = emptyList()
) : UiState

/** A tariff of the SIM card: its [name], [price] (₽ a month) and what it gives ([description]). */
data class BrSimBannerTariff(
    val name: String,
    val price: Int,
    val description: String
)
