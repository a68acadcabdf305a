/*
 * A constrain block that pins a child's bottom to the parent's bottom, offset by
 * marginForBlockRewardList.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class CasesMainUiBottomConstraint(
    private val marginForBlockRewardList: Dp
) : Function1<androidx.constraintlayout.compose.ConstrainScope, Unit> {
    override fun invoke(constrainScope: androidx.constraintlayout.compose.ConstrainScope) {
        // A positive margin lifts the child. For example, 24.dp leaves the child's bottom edge
        // 24dp above the parent's bottom.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom, margin = marginForBlockRewardList)
    }
}
