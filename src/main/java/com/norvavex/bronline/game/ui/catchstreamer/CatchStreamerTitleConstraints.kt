/*
 * Offsets an element from the parent's top-start corner by a top margin and a start margin. No end
 * or bottom link is set, so its size stays at the default.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class CatchStreamerTitleConstraints(
    private val blockTitleTopDim: Dp,
    private val blockTitleStartDim: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, blockTitleTopDim)
        scope.start.linkTo(scope.parent.start, blockTitleStartDim)
    }
}
