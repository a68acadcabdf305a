package com.norvavex.bronline.launcher.update

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Общее на процесс состояние сессии обновления.
 *
 *  - [snapshot] — последний опубликованный снимок сессии.
 *  - [hasGivenUp] — флаг отказа от ожидания.
 *  - [markCutShort] / [takeCutShort] — одноразовый флаг «короткого пути».
 */
object UpdateFlowMonitor {

    /**
     * StateFlow skips values equal to the current one. Republishing an identical snapshot does not
     * notify collectors.
     */
    private val _snapshot = MutableStateFlow(UpdateFlowSnapshot())
    val snapshot: StateFlow<UpdateFlowSnapshot> = _snapshot.asStateFlow()

    private val _hasGivenUp = MutableStateFlow(false)
    val hasGivenUp: StateFlow<Boolean> = _hasGivenUp.asStateFlow()

    private val cutShort = AtomicBoolean(false)

    /** Публикует свежий снимок состояния/прогресса сессии. */
    fun publish(value: UpdateFlowSnapshot) {
        _snapshot.value = value
    }

    /** Выставляет флаг отказа от ожидания. */
    fun publishGiveUp() {
        // Nothing here resets this flag, so it stays true for the rest of the process.
        _hasGivenUp.value = true
    }

    /** Отмечает, что сработал короткий путь. */
    fun markCutShort() {
        // getAndSet in takeCutShort lets exactly one reader see each mark, even when readers run
        // concurrently.
        cutShort.set(true)
    }

    /** Читает флаг короткого пути и сразу сбрасывает его. */
    fun takeCutShort(): Boolean = cutShort.getAndSet(false)
}
