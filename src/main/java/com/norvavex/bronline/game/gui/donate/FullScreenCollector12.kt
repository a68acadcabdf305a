/*
 * Shows the black pass last-chance screen over a FakeDialog backdrop in GUIDonate's shared
 * full-screen compose view whenever its Boolean flow emits true. On false, it hands the view to
 * hideComposeView. Both donateViewModel and blackPassMainViewModel come from guiDonate through the
 * with block and go into BlackPassLastChanceUI.
 */
package com.norvavex.bronline.game.gui.donate

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.blackpass.lastchance.BlackPassLastChanceUI
import com.norvavex.bronline.game.ui.widget.other.FakeDialog
import kotlinx.coroutines.flow.FlowCollector

class FullScreenCollector12(private val guiDonate: GUIDonate): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val composeView =  guiDonate.binding.composeViewFirstDonateFullScreen
        if(value){
            with(guiDonate){
                composeView.apply {
                    // The composition outlives hiding and is disposed only when the view tree's
                    // lifecycle is destroyed. Each true emission replaces it through setContent.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        FakeDialog(
                            backgroundColor = colorResource(id = R.color.total_black_90)
                        ) {
                            // The Box fills the backdrop, so the last-chance UI is centred on
                            // screen.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ){
                                BlackPassLastChanceUI(
                                    globalDonateViewModel = donateViewModel,
                                    globalBlackPassViewModel = blackPassMainViewModel
                                )
                            }
                        }
                    }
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
