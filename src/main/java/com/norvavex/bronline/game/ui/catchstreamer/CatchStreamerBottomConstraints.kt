/*
 * Pins an element to the parent's bottom-start corner with no margins, leaving its size at the
 * default.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.constraintlayout.compose.ConstrainScope

internal object CatchStreamerBottomConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
