/*
 * Chooses which screen to show from the view model's UI state, recomposing each time the
 * lifecycle-aware collection emits a new state. The same view model instance is passed to
 * whichever screen is shown.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerViewModel

@Composable
fun CatchStreamerGui() {
    val catchStreamerViewModel = viewModel<CatchStreamerViewModel>()
    val uiState by catchStreamerViewModel.uiState.collectAsStateWithLifecycle()
    // 1 shows the prompt screen, 2 the banner screen, anything else nothing
    when (uiState.screen) {
        1 -> {
            CatchStreamerPromptUi(viewModel = catchStreamerViewModel)
        }

        2 -> {
            CatchStreamerBannerUi(viewModel = catchStreamerViewModel)
        }

        else -> {}
    }
}
