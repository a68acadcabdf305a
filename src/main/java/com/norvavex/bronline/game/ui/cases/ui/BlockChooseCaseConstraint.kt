/*
 * Places a child right after the referenced block's end edge and centers it vertically on that
 * block by linking both its top and bottom to the block's edges.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BlockChooseCaseConstraint(
    private val blockChooseCaseRef : ConstrainedLayoutReference
) : (ConstrainScope) -> Unit{
    override fun invoke(scope: ConstrainScope) = scope.run{
        top.linkTo(blockChooseCaseRef.top)
        bottom.linkTo(blockChooseCaseRef.bottom)
        start.linkTo(blockChooseCaseRef.end)
    }
}
