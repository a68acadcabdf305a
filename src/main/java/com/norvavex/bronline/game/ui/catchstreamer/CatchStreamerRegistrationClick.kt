/*
 * Click handler that sets the registration dialog flag to true, then runs the participate
 * callback.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.runtime.MutableState

internal class CatchStreamerRegistrationClick(
    private val showRegistrationInCompetitionDialog: MutableState<Boolean>,
    private val onParticipateClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        showRegistrationInCompetitionDialog.value = true
        onParticipateClick.invoke()
    }
}
