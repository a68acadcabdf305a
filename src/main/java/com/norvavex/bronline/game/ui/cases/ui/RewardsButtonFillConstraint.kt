/*
 * Centers a child horizontally between the parent's start and end, and aligns it vertically with
 * the referenced rewards button by linking to that button's top and bottom.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RewardsButtonFillConstraint(
    private val btnRewardsRef : ConstrainedLayoutReference
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(btnRewardsRef.top)
        bottom.linkTo(btnRewardsRef.bottom)
    }
}
