/*
 * Holds one event's tags, contexts, extras and fingerprint, already encoded as UTF-8 bytes, for
 * passing to Native.message.
 */
package com.norvavex.EventReporter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal class Event(
    @JvmField val tags: Map<ByteArray, ByteArray>,
    @JvmField val contexts: Map<ByteArray, Any>,
    @JvmField val extras: Map<ByteArray, Any>,
    @JvmField val fingerprint: List<ByteArray>,
)
