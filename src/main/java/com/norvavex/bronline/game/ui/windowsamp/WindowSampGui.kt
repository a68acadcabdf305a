package com.norvavex.bronline.game.ui.windowsamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.ui.widget.dialog.GameDialogBlock
import com.norvavex.bronline.game.ui.widget.other.FakeDialog
import org.json.JSONObject

/**
 * Screen 10: the game's dialog (JNIJSONTransport.onDialogRPCIncoming) over the dimmed game. A
 * button closes it and answers the game on gui 10 with the dialog's id ("i") and the button
 * ("b", GAME_DIALOG_LEFT_BUTTON or GAME_DIALOG_RIGHT_BUTTON). A later dialog takes its place.
 */
@Composable
fun WindowSampGui() {
    val packet = viewModel<ComposeGuiViewModel>().uiState.collectAsState().value.packet ?: return

    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        GameDialogBlock(packet = packet) { button ->
            GUIManager.getInstance().closeGUI(
                JSONObject().put(DIALOG_ID_KEY, packet.optInt(DIALOG_ID_KEY)).put(BUTTON_KEY, button),
                ScreenId.SCREEN_WINDOW_SAMP
            )
        }
    }
}

private const val DIALOG_ID_KEY = "i"
private const val BUTTON_KEY = "b"
