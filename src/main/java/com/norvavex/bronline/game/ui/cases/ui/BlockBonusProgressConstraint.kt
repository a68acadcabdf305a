/*
 * ConstraintLayout rule that centers a child vertically on the referenced block by linking its top
 * and bottom to that block's edges, and places it the given margin from the parent's start.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockBonusProgressConstraint(
    private val blockBonusProgressRef : ConstrainedLayoutReference,
    private val marginForBlockChooseCase : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        top.linkTo(blockBonusProgressRef.top)
        start.linkTo(parent.start, margin = marginForBlockChooseCase)
        bottom.linkTo(blockBonusProgressRef.bottom)
    }
}
