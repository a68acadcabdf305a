/*
 * Forces a constraint layout to measure again by flipping the shared flag and marking the
 * constraint set as known dirty.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

private class ConstraintRemeasureRequest(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Negation always changes the value, so every reader sees a change whatever the current
        // state.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
