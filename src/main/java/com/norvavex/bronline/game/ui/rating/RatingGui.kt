package com.norvavex.bronline.game.ui.rating

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.gui.rating.model.RatingPlayerWithCountModel
import com.norvavex.bronline.game.ui.widget.block.rating.CommonEventTopList
import org.json.JSONObject

/**
 * The rating screen (gui 82): the players of the game's packet ("l", in place order) with the
 * player's own place ("m") highlighted. "Update" asks the game for the list again ("u": 1), and its
 * next packet shows; the back arrow closes the screen.
 */
@Composable
fun RatingGui() {
    val uiState by viewModel<ComposeGuiViewModel>().uiState.collectAsState()
    val packet = uiState.packet ?: JSONObject()
    val items = remember(packet) {
        val players = packet.optJSONArray("l")?.toString() ?: "[]"
        Gson().fromJson(players, Array<RatingPlayerWithCountModel>::class.java).mapIndexed { index, player ->
            CommonRatingModel(nickName = player.nick, rating = player.counter, rankId = index + 1)
        }
    }
    CommonEventTopList(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.total_black_90)),
        items = items,
        myRank = packet.optInt("m"),
        onBackClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_RATING) },
        onUpdateClick = { GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_RATING, JSONObject().put("u", 1)) }
    )
}
