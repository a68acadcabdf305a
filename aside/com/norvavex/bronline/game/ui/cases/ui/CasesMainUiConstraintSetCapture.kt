/*
 * Takes a snapshot of the ConstraintLayout scope's container object as a RawConstraintSet. The
 * first snapshot seeds both the start and end states, and every later snapshot is pushed into the
 * channel.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class CasesMainUiConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<androidx.constraintlayout.compose.RawConstraintSet?>,
    private val end: MutableState<androidx.constraintlayout.compose.RawConstraintSet?>,
    private val channel: Channel<androidx.constraintlayout.compose.RawConstraintSet>
) : Function0<Unit> {
    override fun invoke() {
        // The snapshot wraps a clone of containerObject rather than the live object, so later
        // changes made through the scope are not read through this value.
        val current = androidx.constraintlayout.compose.RawConstraintSet(scope.containerObject.clone())
        // The else branch fills both states, so after the first call this check always takes the
        // channel path. trySend does not suspend, and its result is ignored, so a snapshot the
        // channel refuses is dropped.
        if (start.value != null && end.value != null) {
            channel.trySend(current)
        } else {
            start.value = current
            end.value = start.value
        }
    }
}
