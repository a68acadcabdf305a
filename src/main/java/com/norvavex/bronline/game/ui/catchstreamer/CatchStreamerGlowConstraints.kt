/*
 * Fits an element inside the info block, inset by distanceGlowing on every side, with heightButton
 * added to the bottom inset. The element's height and width stretch to fill the inset area.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class CatchStreamerGlowConstraints(
    private val blockInfo: ConstrainedLayoutReference,
    private val distanceGlowing: Dp,
    private val heightButton: Dp,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(blockInfo.top, distanceGlowing)
        // For example, a 300dp-tall block with an 8dp distance and a 40dp button leaves a height
        // of 300 - 8 - 48 = 244dp.
        scope.bottom.linkTo(blockInfo.bottom, distanceGlowing + heightButton)
        scope.start.linkTo(blockInfo.start, distanceGlowing)
        scope.end.linkTo(blockInfo.end, distanceGlowing)
        scope.height = Dimension.fillToConstraints
        // For example, a 200dp-wide block with an 8dp distance gives a width of 184dp.
        scope.width = Dimension.fillToConstraints
    }
}
