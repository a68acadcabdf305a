package com.norvavex.bronline.game.gui.bprewards.model

/** A filter button's badge: shown while its filter holds rewards, with their number. */
data class BpRewardsIsAlarmVisibleItem(
    val isAlarmVisible: Boolean = false,
    val text: String = ""
)
