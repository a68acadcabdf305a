/*
 * Renders the chat panel as a centred 400 wdp column inside a full-screen box, reading its packet
 * from the ComposeGuiViewModel and keeping the draft message in local remembered state. The packet
 * text under TEXT_KEY appears only when it is present and non-empty, and it scrolls within a
 * height cap. The row below holds the input field and the send button. Sending encodes the draft
 * as UTF-8 bytes for JNILib.sendChatMessage and then clears the field. The close button asks
 * GUIManager to close SCREEN_CHAT, passing an empty JSON object.
 */
package com.norvavex.bronline.game.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import org.json.JSONObject

/**
 * Screen 80: the chat. It shows the text of its last packet ("s") over a field whose message the
 * send button hands to the game (JNILib.sendChatMessage, in UTF-8) and then empties; the close
 * cross closes it.
 */
@Composable
fun ChatGui() {
    // The packet may be null, and the null-safe chain below handles a state that has no packet
    // yet.
    val packet = viewModel<ComposeGuiViewModel>().uiState.collectAsState().value.packet
    // The draft lives only in this composition: it is lost when ChatGui leaves the composition,
    // and a new packet does not clear it.
    var message by remember { mutableStateOf("") }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(dimensionResource(R.dimen._400wdp))
                .background(
                    colorResource(R.color.total_black_70),
                    RoundedCornerShape(dimensionResource(R.dimen._6wdp))
                )
                .padding(dimensionResource(R.dimen._12wdp)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))
        ) {
            // JSONObject.optString returns an empty string for a missing key, so takeIf drops both
            // a missing and an empty text, and nothing is shown when there is no packet.
            packet?.optString(TEXT_KEY)?.takeIf { it.isNotEmpty() }?.let {
                // The 200 wdp height cap, with its own scroll state, keeps a long text from
                // pushing the input row off the panel.
                Text(
                    text = it,
                    modifier = Modifier
                        .heightIn(max = dimensionResource(R.dimen._200wdp))
                        .verticalScroll(rememberScrollState()),
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BasicTextField(
                    value = message,
                    onValueChange = { message = it },
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen._30wdp))
                        .background(
                            colorResource(R.color.black_gray_blue_2),
                            RoundedCornerShape(dimensionResource(R.dimen._3wdp))
                        )
                        .padding(horizontal = dimensionResource(R.dimen._8wdp)),
                    textStyle = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp),
                    singleLine = true,
                    cursorBrush = SolidColor(colorResource(R.color.white)),
                    decorationBox = { field ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The hint is drawn under field() in the same Box and only while the
                            // draft is empty, so it disappears with the first typed character.
                            if (message.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.chat_message_hint),
                                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp, colorResource(R.color.white_40))
                                )
                            }
                            field()
                        }
                    }
                )
                // The draft is encoded before it is reset, because clearing it first would send an
                // empty array. For example, "hi" goes out as two bytes, while each Cyrillic letter
                // takes two bytes.
                MainButtonGradient(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = stringResource(R.string.chat_send),
                    onClick = {
                        JNILib.sendChatMessage(message.toByteArray(Charsets.UTF_8))
                        message = ""
                    }
                )
            }
        }
        // Drawn after the column in the Box, so it sits on top at the top-right corner of the
        // full-screen box, not of the panel.
        CloseButtonWithGradient(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_CHAT) }
        )
    }
}

/**
 * Key of the chat text in the packet JSON.
 */
private const val TEXT_KEY = "s"
