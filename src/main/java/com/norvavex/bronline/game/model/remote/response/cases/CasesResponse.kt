package com.norvavex.bronline.game.model.remote.response.cases

import com.norvavex.bronline.game.gui.cases.model.Case

/**
 * The contents of cases.json: the cases the screen offers, and the spray a conversion into the
 * unique case takes.
 */
data class CasesResponse(
    val cases: List<Case>? = null,
    val maxDust: Int = 0
)
