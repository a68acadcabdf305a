package com.norvavex.bronline.game.gui.bprewards.model

/** One hint of the tutorial's hint rows. */
data class BpRewardsFinalsHintsItem(
    val text: String = ""
)
