package com.norvavex.bronline.game.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.dialog.GameDialogBlock
import org.json.JSONObject

/**
 * A screen that the tree knows only by its gui id and name, opened by [ComposeGuiFragment]: it
 * shows the last packet of [guiId] in the form of the game's dialog ([GameDialogBlock]), sends the
 * button the player chose to the game on [guiId] ("b") and stays open for the game's next packet;
 * its close cross closes it. The game around its panel stays in play, as around the rent screen's.
 */
@Composable
fun ComposeGuiDialog(guiId: Int) {
    val packet = viewModel<ComposeGuiViewModel>().uiState.collectAsState().value.packet ?: JSONObject()

    Box(modifier = Modifier.fillMaxSize()) {
        GameDialogBlock(
            packet = packet,
            modifier = Modifier.align(Alignment.Center),
            backgroundColorId = R.color.total_black_70
        ) { button ->
            GUIManager.getInstance().sendJsonData(guiId, JSONObject().put(BUTTON_KEY, button))
        }
        CloseButtonWithGradient(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { GUIManager.getInstance().closeGUI(JSONObject(), guiId) }
        )
    }
}

private const val BUTTON_KEY = "b"
