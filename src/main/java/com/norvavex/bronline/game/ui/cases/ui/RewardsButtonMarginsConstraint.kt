/*
 * Pins a child to the parent's top-end corner, offset by the two margins; for example, 8.dp and
 * 12.dp place it 8dp down and 12dp in from the end.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class RewardsButtonMarginsConstraint(
    private val topMarginForBtnRewards : Dp,
    private val endMarginForBtnRewards : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        top.linkTo(parent.top, margin = topMarginForBtnRewards)
        end.linkTo(parent.end, margin = endMarginForBtnRewards)
    }
}
