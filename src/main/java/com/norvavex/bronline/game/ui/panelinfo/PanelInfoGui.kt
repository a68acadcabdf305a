/*
 * Shows the panel-info text from PanelInfoViewModel in a block at the right-centre of the screen.
 * Closing is handled by the view model through onCloseClick.
 */
package com.norvavex.bronline.game.ui.panelinfo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.panelinfo.PanelInfoViewModel
import com.norvavex.bronline.game.ui.widget.block.tutorial.PanelInfoBlock

/** The panel-info screen (gui 70): the panel's text at the side of the screen, with its close "x". */
@Composable
fun PanelInfoGui() {
    val viewModel = viewModel<PanelInfoViewModel>()
    // The text updates in place whenever uiState emits.
    val uiState by viewModel.uiState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // The block takes 40% of the screen width at the end edge, with padding applied inside
        // that width.
        PanelInfoBlock(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxWidth(0.4f)
                .padding(dimensionResource(R.dimen._20wdp)),
            text = uiState.text,
            onCloseClick = viewModel::onCloseClick
        )
    }
}
