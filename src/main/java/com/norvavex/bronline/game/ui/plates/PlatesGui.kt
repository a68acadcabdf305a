/*
 * Builds the plates screen from the game's packet: type names, the selected type and the current
 * plate characters. The selected type and the characters are local Compose state, rebuilt whenever
 * a new packet arrives. Type buttons change only the local selection, and PlatesTypeOfPlate edits
 * the character list in place. The apply button closes the screen and sends the chosen index with
 * the joined characters.
 */
package com.norvavex.bronline.game.ui.plates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import org.json.JSONObject

/**
 * The plates screen (gui 1). The game's packet names the plate types ("l"), the chosen one ("s")
 * and the plate's characters ("n"). The player picks a type, types the plate's six characters and
 * applies: the screen closes and sends the type's index ("t") and the plate ("n").
 */
@Composable
fun PlatesGui() {
    val uiState by viewModel<ComposeGuiViewModel>().uiState.collectAsState()
    // A null packet is replaced by an empty JSONObject, so every value below falls back to its
    // default.
    val packet = uiState.packet ?: JSONObject()
    // Keyed on the packet, so a new packet rebuilds the types, the selection and the characters,
    // dropping the player's unsent edits.
    val types = remember(packet) {
        // A missing "l" gives an empty list and no type buttons. A null array element becomes an
        // empty string.
        packet.optJSONArray("l")?.let { list -> List(list.length()) { list.optString(it) } }.orEmpty()
    }
    // A missing "s" selects index 0.
    var selectedType by remember(packet) { mutableIntStateOf(packet.optInt("s")) }
    val characters = remember(packet) {
        // Splits the plate into one string per slot, PLATE_CHARACTERS slots in all. Missing slots
        // are empty strings and extra characters are dropped. For example, "A12" gives "A", "1",
        // "2" and then empty slots.
        val plate = packet.optString("n")
        // A snapshot state list, so writing one slot recomposes the fields that read it.
        List(PLATE_CHARACTERS) { plate.getOrNull(it)?.toString().orEmpty() }.toMutableStateList()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.total_black_70)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._16wdp))
        ) {
            Text(
                text = stringResource(R.string.plates_title),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._20wsp)
            )
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
                // The list index is the type's id. It is what gets highlighted and what is sent as
                // "t".
                types.forEachIndexed { index, type ->
                    ClickAnimateBlock(onClick = { selectedType = index }) {
                        ButtonWhiteStrip(
                            modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                            text = type,
                            colorId = if (index == selectedType) R.color.yellow else R.color.gray_blue
                        )
                    }
                }
            }
            // Each change replaces one slot by its index. The index must be below PLATE_CHARACTERS
            // or the list write throws.
            PlatesTypeOfPlate(
                characters = characters,
                onCharacterChange = { index, character -> characters[index] = character }
            )
            // Empty slots disappear when joined, so "A12" followed by empty slots is sent as
            // "A12". This send is the only one the screen makes.
            ClickAnimateBlock(
                onClick = {
                    GUIManager.getInstance().closeGUI(
                        JSONObject().put("t", selectedType).put("n", characters.joinToString("")),
                        ScreenId.SCREEN_PLATES
                    )
                }
            ) {
                ButtonWhiteStrip(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = stringResource(R.string.plates_apply),
                    colorId = R.color.green
                )
            }
        }
    }
}
