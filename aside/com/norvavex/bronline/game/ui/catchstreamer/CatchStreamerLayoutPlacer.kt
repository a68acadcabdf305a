/*
 * Function object for a layout's placement step: it gives the placement scope, the child
 * measurables and their placeables to the measurer, which positions them.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/* Размещает элементы через [Measurer2.performLayout]. */
class CatchStreamerLayoutPlacer(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placeScope: Placeable.PlacementScope) {
        // Runs only while Compose provides a placement scope, which is during the layout's
        // placement phase.
        measurer.performLayout(placeScope, measurables, placeableMap)
    }
}
