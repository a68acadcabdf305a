/*
 * Measures and places a constraint layout's children by delegating both phases to one Measurer2.
 * The measure step has the measurer size every child and fill a placeables map. It then returns a
 * layout whose placement block passes the same measurables and map to performLayout. Placement
 * therefore depends on the measure call that filled the map, and the state reads in measure tie
 * re-measurement to those states.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

private class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Any>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map is made on each pass, so placeables from an earlier measurement never reach
        // this pass's placement. The map is filled inside performMeasure.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        // Reading the states subscribes this measurement to their changes
        contentTracker.value
        // The returned size becomes this layout's own width and height.
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )

        // Reading this flag subscribes the measure pass to it, so ConstraintRemeasureRequest's
        // toggle forces a new measurement.
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height, placementBlock = ConstraintLayoutPlacementBlock(measurer, measurables, placeables))
    }
}

private class ConstraintLayoutPlacementBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeables: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The same map instance that performMeasure filled is used here to position the children.
        measurer.performLayout(scope, measurables, placeables)
    }
}
