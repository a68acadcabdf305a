/*
 * Places an element a given distance in from the parent's start. Its top sits a gap below the
 * title reference and its bottom sits on the parent's bottom.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class CatchStreamerPersonConstraints(
    private val rangeStartBlockPerson: Dp,
    private val blockTitle: ConstrainedLayoutReference,
    private val rangeTopBlockPerson: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start, rangeStartBlockPerson)
        scope.top.linkTo(blockTitle.bottom, rangeTopBlockPerson)

        // Height fills the vertical span. For example, a title bottom at 60dp, a 10dp gap and a
        // 400dp parent give 330dp; width stays at the default.
        scope.height = Dimension.fillToConstraints
    }
}
