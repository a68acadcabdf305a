/*
 * Function object that passes the chosen Case unchanged to the wrapped selection callback.
 */
package com.norvavex.bronline.game.ui.cases.ui

import com.norvavex.bronline.game.gui.cases.model.Case

class CaseSelectAction(private val onSelectCase : (Case) -> Unit) : (Case) -> Unit{
    override fun invoke(caseId: Case) = onSelectCase.invoke(caseId)
}
