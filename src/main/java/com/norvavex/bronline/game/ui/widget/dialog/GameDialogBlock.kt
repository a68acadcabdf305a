package com.norvavex.bronline.game.ui.widget.dialog

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import org.json.JSONObject

/** The left button of a game dialog, as its answer names it ([GameDialogBlock]). */
const val GAME_DIALOG_LEFT_BUTTON = 1

/** The right button of a game dialog, as its answer names it ([GameDialogBlock]). */
const val GAME_DIALOG_RIGHT_BUTTON = 0

/**
 * A packet in the form of the game's dialog (JNIJSONTransport.onDialogRPCIncoming): its caption
 * ("c") over its text ("s"), then the buttons it has, the left one ("l") as the main button and
 * the right one ("r") beside it; a key the packet lacks is left out. A tap on a button gives
 * [onButtonClick] [GAME_DIALOG_LEFT_BUTTON] or [GAME_DIALOG_RIGHT_BUTTON]. [backgroundColorId]
 * is the panel's colour.
 */
@Composable
fun GameDialogBlock(
    packet: JSONObject,
    modifier: Modifier = Modifier,
    @ColorRes backgroundColorId: Int = R.color.black_gray_blue,
    onButtonClick: (button: Int) -> Unit
) {
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen._300wdp))
            .background(
                colorResource(backgroundColorId),
                RoundedCornerShape(dimensionResource(R.dimen._6wdp))
            )
            .padding(dimensionResource(R.dimen._12wdp)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))
    ) {
        packet.optString(CAPTION_KEY).takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp, textAlign = TextAlign.Center))
        }
        packet.optString(TEXT_KEY).takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                modifier = Modifier
                    .heightIn(max = dimensionResource(R.dimen._200wdp))
                    .verticalScroll(rememberScrollState()),
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center)
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
            packet.optString(LEFT_BUTTON_KEY).takeIf { it.isNotEmpty() }?.let {
                MainButtonGradient(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = it,
                    onClick = { onButtonClick(GAME_DIALOG_LEFT_BUTTON) }
                )
            }
            packet.optString(RIGHT_BUTTON_KEY).takeIf { it.isNotEmpty() }?.let {
                ButtonWhiteStrip(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._30wdp))
                        .noRippleClickable { onButtonClick(GAME_DIALOG_RIGHT_BUTTON) },
                    text = it
                )
            }
        }
    }
}

private const val CAPTION_KEY = "c"
private const val TEXT_KEY = "s"
private const val LEFT_BUTTON_KEY = "l"
private const val RIGHT_BUTTON_KEY = "r"
