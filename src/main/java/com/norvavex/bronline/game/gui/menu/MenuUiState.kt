package com.norvavex.bronline.game.gui.menu

import com.norvavex.bronline.game.common.UiState

/**
 * The menu's entries as the game named them, whether the holiday event's entry shows (event.json
 * is loaded), and whether the fragment must close.
 */
data class MenuUiState(
    val items: List<MenuItem> = emptyList(),
    val isHolidayEventVisible: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState

/** One entry of the menu: the [id] the game knows it by and the [name] it shows. */
data class MenuItem(
    val id: Int,
    val name: String
)
