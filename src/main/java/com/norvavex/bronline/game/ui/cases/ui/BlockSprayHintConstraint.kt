/*
 * Hangs a child below the referenced progress block, with its top offset from that block's bottom
 * by the margin, and centers it horizontally by linking its start and end to the block's edges.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockSprayHintConstraint(
    private val blockSprayProgressRef : ConstrainedLayoutReference,
    private val hintScaleMargin : Dp
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        top.linkTo(blockSprayProgressRef.bottom, margin = hintScaleMargin)
        start.linkTo(blockSprayProgressRef.start)
        end.linkTo(blockSprayProgressRef.end)
    }
}
