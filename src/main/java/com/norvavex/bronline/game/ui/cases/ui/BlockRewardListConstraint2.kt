/*
 * Applies the same links as BlockRewardListConstraint: the child is centered horizontally in the
 * parent, and its bottom sits the given margin above the referenced list's top edge.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockRewardListConstraint2(
    private val blockRewardListRef : ConstrainedLayoutReference,
    private val marginForBlockOpenButtons : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(blockRewardListRef.top, margin = marginForBlockOpenButtons)
    }
}
