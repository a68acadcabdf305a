/*
 * Forwards each call to the wrapped finish callback and adds nothing else.
 */
package com.norvavex.bronline.game.ui.catchstreamer

internal class CatchStreamerFinishClick(
    private val onFinishClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onFinishClick.invoke()
    }
}
