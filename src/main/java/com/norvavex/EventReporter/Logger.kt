/*
 * Wraps a native logger handle from Native.create in a Closeable object. Every operation goes
 * through access, which takes the instance lock, rejects a zeroed handle and passes the handle to
 * a Native call, so any call after close throws IllegalStateException. message checks enabled
 * before it builds the event, and close zeroes the handle once under the same lock.
 */
package com.norvavex.EventReporter

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Closeable

@StabilityInferred(parameters = 0)
class Logger private constructor(
    val name: String,
    private var handle: Long,
) : Closeable {
    companion object {
        /**
         * Runs when the companion is first used, so native initialization happens before named can
         * call create.
         */
        init {
            Native.init()
        }

        @JvmStatic
        fun named(name: String): Logger {
            val handle = Native.create(name.utf8())
            // named throws instead of returning a logger with a zero handle, which access would
            // reject on every later call.
            check(handle != 0L) { "JNI cache is not initialized" }
            return Logger(name, handle)
        }

        @JvmStatic
        fun global(): Logger = named("")
    }

    private val lock = Any()

    private fun <T> access(block: (Long) -> T): T =
        synchronized(lock) {
            val handle = handle
            check(handle != 0L) { "Logger is closed" }
            block(handle)
        }

    val alive: Boolean
        get() = access(Native::alive)

    fun enabled(level: Level): Boolean = access { Native.enabled(it, level.code) }

    fun setTag(
        key: String,
        value: String?,
    ) {
        access { Native.tag(it, key.utf8(), value?.utf8()) }
    }

    fun setContext(
        key: String,
        value: Value.Object?,
    ) {
        access { Native.context(it, key.utf8(), value?.nativeValue()) }
    }

    fun setContext(
        key: String,
        value: Map<String, Any?>,
    ) {
        setContext(key, Value.Object.from(value))
    }

    fun breadcrumb(
        text: String,
        level: Level = Level.INFO,
        value: Value? = null,
    ) {
        access {
            Native.breadcrumb(it, text.utf8(), level.code, value?.nativeValue())
        }
    }

    fun message(
        level: Level,
        message: String,
        configure: EventBuilder.() -> Unit = {},
    ) {
        // Skipping disabled levels here avoids running configure and encoding the event; enabled
        // and the send take the lock separately, so a close in between makes the send throw.
        if (!enabled(level)) return
        val event = EventBuilder().apply(configure).Event()
        access { Native.message(it, message.utf8(), level.code, event) }
    }

    fun debug(
        message: String,
        configure: EventBuilder.() -> Unit = {},
    ) {
        message(Level.DEBUG, message, configure)
    }

    fun info(
        message: String,
        configure: EventBuilder.() -> Unit = {},
    ) {
        message(Level.INFO, message, configure)
    }

    fun warning(
        message: String,
        configure: EventBuilder.() -> Unit = {},
    ) {
        message(Level.WARNING, message, configure)
    }

    fun error(
        message: String,
        configure: EventBuilder.() -> Unit = {},
    ) {
        message(Level.ERROR, message, configure)
    }

    override fun close() {
        synchronized(lock) {
            val handle = handle
            // Returning on a zero handle makes a repeated close, including the one from finalize,
            // do nothing.
            if (handle == 0L) return
            Native.destroy(handle)
            this.handle = 0
        }
    }

    protected fun finalize() {
        close()
    }
}
