/*
 * A semantics block that registers the given Measurer2 as the design-info provider on the
 * receiving node.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

private class ConstraintDesignInfo(
    private val measurer: Measurer2
) : Function1<androidx.compose.ui.semantics.SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        // This uses the constraintlayout setDesignInfoProvider extension, so the node exposes the
        // measurer's layout information.
        receiver.setDesignInfoProvider(measurer)
    }
}
