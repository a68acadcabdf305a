/*
 * Places an element below blockSprayProgressRef and centers it horizontally in the parent.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SprayProgressConstraints(
    private val blockSprayProgressRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        // Only the top is tied to the referenced block, so the element extends downward from that
        // block's bottom edge.
        constraint.top.linkTo(blockSprayProgressRef.bottom)
        constraint.start.linkTo(constraint.parent.start)
        constraint.end.linkTo(constraint.parent.end)
    }
}
