package com.norvavex.bronline.game.gui.cases.model

/**
 * A reward a case may give: its [rarity] (0 common to 3 legendary) colours its name, [isSpray]
 * marks the spray that fills the unique case's scale.
 */
data class CaseReward(
    val id: Int = 0,
    val name: String = "",
    val rarity: Int = 0,
    val isSpray: Boolean = false,
    val renderAttachment: RenderAttachment = RenderAttachment()
)

/** How the game draws the reward's picture. */
data class RenderAttachment(
    val type: Int = 0
)
