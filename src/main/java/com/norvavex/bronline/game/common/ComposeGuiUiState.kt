package com.norvavex.bronline.game.common

import org.json.JSONObject

/** [packet] is the last packet of the screen's gui id, for the screen's composable to read. */
data class ComposeGuiUiState(
    val packet: JSONObject? = null
) : UiState
