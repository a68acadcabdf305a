package com.norvavex.bronline.game.gui.cases.model

/** A case's sale status as a packet carries it ("cc"). */
data class CaseWithStatusModel(
    val id: Int = 0,
    val isUsedSale: Boolean = false
)
