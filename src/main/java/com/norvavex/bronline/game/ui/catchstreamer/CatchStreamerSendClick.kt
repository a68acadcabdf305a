/*
 * Click handler that only forwards each call to sendClickGame.
 */
package com.norvavex.bronline.game.ui.catchstreamer

internal class CatchStreamerSendClick(
    private val sendClickGame: () -> Unit
) : () -> Unit {

    override fun invoke() {
        sendClickGame.invoke()
    }
}
