/*
 * Shows the black pass boost hint in GUIDonate's shared full-screen compose view when its Boolean
 * flow emits true, passing both view models from guiDonate. On false, it calls hideComposeView.
 */
package com.norvavex.bronline.game.gui.donate

import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.norvavex.bronline.game.ui.blackpass.BlackPassBoostHintUI
import kotlinx.coroutines.flow.FlowCollector

class FullScreenCollector13(private val guiDonate: GUIDonate): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val composeView =  guiDonate.binding.composeViewFirstDonateFullScreen
        if(value){
            with(guiDonate){
                composeView.apply {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        BlackPassBoostHintUI(
                            blackPassGlobalViewModel = blackPassMainViewModel,
                            donateViewModel = donateViewModel
                        )
                    }
                    // Nothing here hides the hint once shown; the view stays visible until this
                    // collector receives false.
                    visibility = View.VISIBLE
                }
            }
        }
        else{
            with(guiDonate){
                hideComposeView(composeView)
            }
        }
    }
}
