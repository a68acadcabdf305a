/*
 * Anchors an element to the parent's top-end corner, 34dp down from the top, leaving its size at
 * the default.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object CatchStreamerIconConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 34.dp)
        scope.end.linkTo(scope.parent.end)
    }
}
