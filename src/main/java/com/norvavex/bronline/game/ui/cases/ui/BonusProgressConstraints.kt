/*
 * Positions an element vertically between the close button's bottom and the reward list's top, and
 * aligns its end with the rewards button's end, inset by a margin.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BonusProgressConstraints(
    private val btnCloseRef: ConstrainedLayoutReference,
    private val btnRewardsRef: ConstrainedLayoutReference,
    private val marginForBlockBonusProgress: Float,
    private val blockRewardListRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        constraint.top.linkTo(btnCloseRef.bottom)
        // The margin comes in as a plain Float and is read as dp, so 12f gives a 12.dp inset from
        // btnRewardsRef's end.
        constraint.end.linkTo(btnRewardsRef.end, margin = marginForBlockBonusProgress.dp)
        constraint.bottom.linkTo(blockRewardListRef.top)
    }
}
