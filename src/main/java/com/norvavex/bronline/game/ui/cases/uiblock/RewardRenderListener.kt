package com.norvavex.bronline.game.ui.cases.uiblock

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.norvavex.bronline.game.GameRender
import com.norvavex.bronline.game.gui.cases.model.CaseReward

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Turns one render callback into the resumption of a suspended coroutine and puts the result into
 * the given Compose states.
 */
internal class RewardRenderListener(
    private val cont: CancellableContinuation<Unit>,
    private val currentAward: CaseReward,
    private val rewardImageTypeDelegate: MutableState<Int>,
    private val rewardImageDelegate: MutableState<Bitmap?>,
) : GameRender.GameRenderListener {

    @OptIn(InternalCoroutinesApi::class)
    override fun OnRenderComplete(modeKey: Int, value: Bitmap?) {
        // tryResume returns null when the continuation was already resumed or cancelled,
        // so a repeated callback is ignored instead of resuming twice.
        val o = cont.tryResume(Unit) ?: return
        // The token from a successful tryResume must be passed here; only then does the coroutine
        // actually resume.
        cont.completeResume(o)

        // A null bitmap is stored as is and replaces any earlier image.
        rewardImageTypeDelegate.value = currentAward.renderAttachment.type
        rewardImageDelegate.value = value
    }
}
