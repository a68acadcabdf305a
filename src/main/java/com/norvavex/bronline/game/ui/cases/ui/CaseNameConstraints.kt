/*
 * Places an element directly below txtCaseNameRef and centers it horizontally in the parent.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CaseNameConstraints(
    private val txtCaseNameRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(txtCaseNameRef.bottom)
        // Linking both start and end to the parent centers the element at its own width.
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)
    }
}
