/*
 * Collects string tags, context objects, extra values and a fingerprint in mutable maps, then
 * converts them in one pass into a byte-encoded Event. Logger.message runs a caller's configure
 * block on a fresh builder and calls Event() afterward, so the setters only fill state and nothing
 * is sent before that conversion.
 */
package com.norvavex.EventReporter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class EventBuilder {
    @JvmField
    val tags: MutableMap<String, String> = LinkedHashMap()

    @JvmField
    val contexts: MutableMap<String, Value> = LinkedHashMap()

    @JvmField
    val extras: MutableMap<String, Value> = LinkedHashMap()

    @JvmField
    var fingerprint: List<String> = emptyList()

    fun tag(key: String, value: String) {
        tags[key] = value
    }

    fun context(key: String, value: Value.Object) {
        contexts[key] = value
    }

    fun context(key: String, value: Map<String, Any?>) {
        context(key, Value.Object.from(value))
    }

    fun extra(key: String, value: Value) {
        extras[key] = value
    }

    /**
     * Any value goes through toReporterValue, so unsupported types become a text value instead of
     * failing.
     */
    fun extra(key: String, value: Any?) {
        extras[key] = value.toReporterValue()
    }

    /**
     * Replaces any earlier fingerprint rather than appending; calling it with no arguments sets an
     * empty list.
     */
    fun fingerprint(vararg values: String) {
        fingerprint = values.toList()
    }

    /**
     * Keys and text are encoded with utf8 and Value entries with nativeValue, so the Event holds
     * only byte arrays and native-ready objects.
     */
    internal fun Event(): Event =
        Event(
            tags =
                tags.entries.associate { (key, value) ->
                    key.utf8() to value.utf8()
                },
            contexts =
                contexts.entries.associate { (key, value) ->
                    key.utf8() to value.nativeValue()
                },
            extras =
                extras.entries.associate { (key, value) ->
                    key.utf8() to value.nativeValue()
                },
            fingerprint =
                fingerprint.map { value ->
                    value.utf8()
                },
        )
}
