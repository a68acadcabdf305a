/*
 * Renders the player list from the JSON packet held by ComposeGuiViewModel. Each recomposition
 * reads the latest packet, takes its array under DATA_KEY and lays one PlayerRow per entry below a
 * header row built from string resources. PlayerRow gives the header and every player the same
 * weighted columns, so each title sits over its values. The cross closes the screen through
 * GUIManager with the player list screen id and an empty JSON object as payload.
 */
package com.norvavex.bronline.game.ui.playerlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog
import org.json.JSONObject

/**
 * Screen 25: the game's player list (JNIJSONTransport.onTabEvent), one row a player of its last
 * packet's "data" (nick, level, ping) under the columns' names, over the dimmed game; the close
 * cross closes it.
 */
@Composable
fun PlayerListGui() {
    // collectAsState subscribes to the view model's state flow, so a new packet recomposes the
    // list; until a packet arrives, the packet is null.
    val packet = viewModel<ComposeGuiViewModel>().uiState.collectAsState().value.packet
    // Null when there is no packet yet, or when optJSONArray finds no array under "data"; in
    // either case only the header row is drawn.
    val players = packet?.optJSONArray(DATA_KEY)

    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The first padding comes before the background, so it leaves 12wdp of space above and
            // below the panel; the second comes after it and pads the content inside the dark
            // rounded panel.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(dimensionResource(R.dimen._400wdp))
                    .padding(vertical = dimensionResource(R.dimen._12wdp))
                    .background(
                        colorResource(R.color.black_gray_blue),
                        RoundedCornerShape(dimensionResource(R.dimen._6wdp))
                    )
                    .padding(dimensionResource(R.dimen._12wdp))
            ) {
                PlayerRow(
                    nick = stringResource(R.string.player_list_nick),
                    level = stringResource(R.string.common_level),
                    ping = stringResource(R.string.player_list_ping),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, colorResource(R.color.white_80))
                )
                LazyColumn {
                    // The count is 0 whenever players is null, so the !! below only runs on a
                    // non-null array. optString and optInt fall back to "" and 0, so an entry
                    // without "level" shows "0" rather than failing.
                    items(players?.length() ?: 0) { index ->
                        val player = players!!.getJSONObject(index)
                        PlayerRow(
                            nick = player.optString(NICK_KEY),
                            level = player.optInt(LEVEL_KEY).toString(),
                            ping = player.optInt(PING_KEY).toString(),
                            style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                        )
                    }
                }
            }
            // It is declared after the Column inside the full-screen Box, so it is drawn over the
            // panel and sits at the screen's top end corner, not the panel's.
            CloseButtonWithGradient(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_PLAYER_LIST) }
            )
        }
    }
}

/**
 * Splits the row width 3:1:1: 300 units of width give the nick 180 and the level and ping 60 each.
 * Only the nick is held to one line, so a long level or ping value may wrap.
 */
@Composable
private fun PlayerRow(nick: String, level: String, ping: String, style: TextStyle) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = dimensionResource(R.dimen._3wdp))) {
        Text(text = nick, modifier = Modifier.weight(3f), style = style, maxLines = 1)
        Text(text = level, modifier = Modifier.weight(1f), style = style)
        Text(text = ping, modifier = Modifier.weight(1f), style = style)
    }
}

/**
 * Keys read from the packet and from each player object in its array.
 */
private const val DATA_KEY = "data"
private const val NICK_KEY = "nick"
private const val LEVEL_KEY = "level"
private const val PING_KEY = "ping"
