package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Снимает текущее состояние ConstraintSet'а контейнера [scope].
 *
 * Пока [start] или [end] не заполнены, снимок записывается в [start], а [end] получает то же значение.
 * Когда оба заполнены, снимок отправляется в [channel] через [Channel.trySend].
 */
class CatchStreamerSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    override fun invoke() {
        // Each call clones the container object, so every snapshot is its own object rather than
        // the live container.
        val snapshot = RawConstraintSet(scope.containerObject.clone())
        // Once both are filled, each later snapshot goes to the channel and start/end stay as they
        // are.
        if (start.value != null && end.value != null) {
            channel.trySend(snapshot)
            return
        }
        start.value = snapshot
        // end gets the same instance that was just written to start.
        end.value = start.value
    }
}
