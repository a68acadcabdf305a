/*
 * Composes the tracked-task overlay from ActiveTaskViewModel's ui state, collected with the
 * lifecycle. Nothing is drawn while the state has no task. Otherwise the hint and the panel sit in
 * one row at the top-right of the screen. Every click goes back to the view model, whose next
 * state recomposes this screen.
 */
package com.norvavex.bronline.game.ui.activetask

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.activetask.ActiveTaskViewModel

/**
 * Screen 65: the panel of the task the player follows, on the right edge over the game, with its
 * hint beside it while shown; the panel collapses to its tab and expands again.
 */
@Composable
fun ActiveTaskGui() {
    val viewModel = viewModel<ActiveTaskViewModel>()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // With no task the function returns before the full-size Box, so the overlay composes nothing
    // at all.
    val task = uiState.task ?: return

    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = dimensionResource(R.dimen._60wdp))
        ) {
            // The hint shows only while it is flagged and the panel is expanded; collapsing hides
            // it whatever isHintShown holds.
            if (uiState.isHintShown && !uiState.isCollapsed) {
                HintRightWithButtonBlock(
                    text = stringResource(R.string.active_task_hint),
                    onCloseClick = viewModel::onHintCloseClick
                )
            }
            // The panel comes after the hint in the row, so it takes the right edge and the hint
            // sits to its left.
            ActiveTaskBlock(
                task = task,
                progress = uiState.progress,
                isCollapsed = uiState.isCollapsed,
                onCollapseClick = viewModel::onCollapseClick,
                onCloseClick = viewModel::onCloseClick
            )
        }
    }
}
