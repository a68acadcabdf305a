package com.norvavex.bronline.game.gui.catchstreamer

import com.norvavex.bronline.game.common.UiState

/**
 * The catch-the-streamer event: [screen] 1 is the prompt, 2 the banner. [startTime] is when the
 * event starts, [ticketPrice] what a ticket is worth in BC; [isRegistered], [isGameOn] and
 * [isTimeOut] are the game's word on the player's registration, the running game (Play) and the
 * event's end (its close button).
 */
data class CatchStreamerUiState(
    val screen: Int = 0,
    val startTime: String = "",
    val ticketPrice: Int = 0,
    val isRegistered: Boolean = false,
    val isGameOn: Boolean = false,
    val isTimeOut: Boolean = false
) : UiState
