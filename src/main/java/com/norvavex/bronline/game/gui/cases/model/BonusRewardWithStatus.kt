package com.norvavex.bronline.game.gui.cases.model

/** A bonus's status as a packet carries it ("cb"). */
data class BonusRewardWithStatus(
    val id: Int = 0,
    val status: Int = 0
)
