/*
 * Converts Kotlin values into the Value tree and then into native-ready objects. toReporterValue
 * maps input to Value, widening signed integers to Int64, unsigned ones to UInt64 and floats to
 * Float64; nativeValue then turns text and keys into UTF-8 bytes and leaves other Value kinds
 * unchanged. Both stop nesting at depth 64.
 */
package com.norvavex.EventReporter

internal fun String.utf8(): ByteArray = toByteArray(Charsets.UTF_8)

fun Value.asObject(): Value.Object? = this as? Value.Object

internal fun Any?.toReporterValue(depth: Int = 0): Value =
    when (this) {
        null -> Value.Null
        is Value -> this
        is ReporterValueConvertible -> toReporterValue()
        is Boolean -> Value.Bool(this)
        is Byte -> Value.Int64(this.toLong())
        is Short -> Value.Int64(this.toLong())
        is Int -> Value.Int64(this.toLong())
        is Long -> Value.Int64(this)
        is UByte -> Value.UInt64(this.toULong())
        is UShort -> Value.UInt64(this.toULong())
        is UInt -> Value.UInt64(this.toULong())
        is ULong -> Value.UInt64(this)
        is Float -> Value.Float64(this.toDouble())
        is Double -> Value.Float64(this)
        is String -> Value.Text(this)
        is List<*> ->
            if (depth >= 64) {
                Value.Text("maximum depth exceeded")
            } else {
                Value.Array(this.map { it.toReporterValue(depth + 1) })
            }
        is Map<*, *> ->
            if (depth >= 64) {
                Value.Text("maximum depth exceeded")
            } else if (keys.all { it is String }) {
                Value.Object(
                    entries.associate { (key, value) ->
                        (key as String) to value.toReporterValue(depth + 1)
                    },
                )
            } else {
                Value.Text("unsupported type")
            }
        else -> Value.Text("unsupported type")
    }

/**
 * Lets callers pass plain Kotlin data, converted by toReporterValue before the member breadcrumb
 * is called.
 */
fun Logger.breadcrumb(
    text: String,
    level: Level = Level.INFO,
    value: Any,
) = breadcrumb(text, level, value.toReporterValue())

internal fun Value.nativeValue(depth: Int = 0): Any =
    when (this) {
        is Value.Text -> value.utf8()
        is Value.Array ->
            if (depth >= 64) {
                "maximum depth exceeded".utf8()
            } else {
                value.map { it.nativeValue(depth + 1) }
            }
        is Value.Object ->
            if (depth >= 64) {
                "maximum depth exceeded".utf8()
            } else {
                value.entries.associate { (key, value) ->
                    key.utf8() to value.nativeValue(depth + 1)
                }
            }
        else -> this
    }
