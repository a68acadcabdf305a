/*
 * Aligns a child vertically with the referenced rewards button by linking its top and bottom to
 * that button's edges, and places it the given margin from the parent's start.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CloseButtonConstraint(
    private val btnRewardsRef : ConstrainedLayoutReference,
    private val marginForBtnClose : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        top.linkTo(btnRewardsRef.top)
        bottom.linkTo(btnRewardsRef.bottom)
        start.linkTo(parent.start, margin = marginForBtnClose)
    }
}
