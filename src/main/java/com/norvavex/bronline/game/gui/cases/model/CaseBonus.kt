package com.norvavex.bronline.game.gui.cases.model

/**
 * A bonus reward of a case, reached after [count] openings. [status] is the game's: 3 once it is
 * claimed.
 */
data class CaseBonus(
    val id: Int = 0,
    val name: String = "",
    val count: Int = 0,
    val status: Int = 0
)
