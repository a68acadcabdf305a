/*
 * Receives a reward bitmap and its type and writes both into Compose states, so readers of either
 * state recompose.
 */
package com.norvavex.bronline.game.ui.cases.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

private class CasesMainUiRewardImageCallback(
    private val rewardImage: MutableState<Bitmap?>,
    private val rewardImageType: MutableState<Int?>
) : Function2<Bitmap?, Int?, Unit> {
    override fun invoke(bitmap: Bitmap?, type: Int?) {
        // Null values are stored as they come, so a null call clears both states.
        rewardImage.value = bitmap
        rewardImageType.value = type
    }
}
