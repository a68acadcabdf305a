/*
 * Binds the JNI functions of the native event reporter library, loaded when the object is first
 * accessed. create returns a Long handle that the other functions take, and strings arrive as
 * UTF-8 byte arrays.
 */
package com.norvavex.EventReporter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal object Native {
    init {
        try {
            System.loadLibrary("norvavex_event_reporter")
        } catch (e: UnsatisfiedLinkError) {
            // Tries a second library name when the first fails to load; if that also fails, the
            // error propagates.
            System.loadLibrary("norvavex_event_reporterd")
        }
    }

    external fun init()
    external fun create(name: ByteArray): Long
    external fun alive(handle: Long): Boolean
    external fun enabled(
        handle: Long,
        level: Int,
    ): Boolean
    external fun tag(
        handle: Long,
        key: ByteArray,
        value: ByteArray?,
    )
    external fun breadcrumb(
        handle: Long,
        text: ByteArray,
        level: Int,
        value: Any?,
    )
    external fun message(
        handle: Long,
        text: ByteArray,
        level: Int,
        event: Event,
    )
    external fun context(
        handle: Long,
        key: ByteArray,
        value: Any?,
    )
    external fun destroy(handle: Long)
}
