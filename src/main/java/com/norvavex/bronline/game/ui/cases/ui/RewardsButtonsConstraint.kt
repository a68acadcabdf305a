/*
 * Aligns a child vertically with the rewards button reference through its top and bottom edges,
 * and lines up the child's end edge with the end of the second referenced block.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RewardsButtonsConstraint(
    private val btnRewardsRef: ConstrainedLayoutReference,
    private val blockWithButtonsRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run {
        top.linkTo(btnRewardsRef.top)
        bottom.linkTo(btnRewardsRef.bottom)
        end.linkTo(blockWithButtonsRef.end)
    }
}
