/*
 * Constrains an element horizontally from a vertical guideline to the parent's end, with a margin
 * before the end. Vertically it sits between a title reference's bottom and the parent's bottom.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class CatchStreamerButtonConstraints(
    private val startGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val blockTitleEndDim: Dp,
    private val blockTitle: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(startGuideline)
        scope.end.linkTo(scope.parent.end, blockTitleEndDim)
        // No height is set, so the element keeps its default height and is centred in the gap
        // between the title's bottom and the parent's bottom.
        scope.top.linkTo(blockTitle.bottom)
        scope.bottom.linkTo(scope.parent.bottom)
        // Width stretches across the horizontal span. For example, a guideline at 100dp, a 400dp
        // parent and a 20dp margin give a 280dp width.
        scope.width = Dimension.fillToConstraints
    }
}
