/*
 * Centers a child horizontally between the parent's start and end, and rests its bottom the given
 * margin above the referenced list's top; with no top link, its height comes from its own content.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockRewardListConstraint(
    private val blockRewardListRef : ConstrainedLayoutReference,
    private val marginForBlockOpenButtons : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(blockRewardListRef.top, margin = marginForBlockOpenButtons)
    }
}
