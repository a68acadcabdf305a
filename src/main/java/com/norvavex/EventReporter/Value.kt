/*
 * Models a closed set of reporter values as a sealed interface, so a when over Value can be
 * exhaustive. Nested data classes wrap each primitive, list or string-keyed map, and the companion
 * invoke overloads pick the matching case from the argument's static type.
 */
package com.norvavex.EventReporter

import kotlin.ULong
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

sealed interface Value {
    data object Null : Value
    data class Bool(
        @JvmField val value: kotlin.Boolean,
    ) : Value
    data class Int64(
        @JvmField val value: kotlin.Long,
    ) : Value
    /**
     * For values above Long.MAX_VALUE the bits read as negative: ULong.MAX_VALUE gives -1.
     */
    data class UInt64(
        val value: ULong,
    ) : Value {
        // Raw bit pattern of the unsigned value, reachable from Java as a plain long.
        @JvmField
        val bits: Long = value.toLong()
    }
    data class Float64(
        @JvmField val value: Double,
    ) : Value
    data class Text(
        @JvmField val value: String,
    ) : Value
    data class Array(
        @JvmField val value: List<Value>,
    ) : Value
    data class Object(
        @JvmField val value: Map<String, Value>,
    ) : Value {
        companion object {
            @JvmStatic
            fun from(value: Map<String, Any?>): Object {
                // A linked map keeps entries in the source map's iteration order.
                val converted = linkedMapOf<String, Value>()
                for ((key, item) in value) {
                    // Each untyped entry is converted by toReporterValue.
                    converted[key] = item.toReporterValue()
                }
                return Object(converted)
            }
        }
    }

    /**
     * Value(5L) resolves to Int64 and Value(true) to Bool, and the overload is chosen at compile
     * time.
     */
    companion object {
        @JvmStatic
        operator fun invoke(value: kotlin.Boolean): Bool {
            return Bool(value)
        }

        @JvmStatic
        operator fun invoke(value: kotlin.Long): Int64 {
            return Int64(value)
        }

        @JvmStatic
        operator fun invoke(value: ULong): UInt64 {
            return UInt64(value)
        }

        @JvmStatic
        operator fun invoke(value: Double): Float64 {
            return Float64(value)
        }

        @JvmStatic
        operator fun invoke(value: String): Text {
            return Text(value)
        }

        @JvmStatic
        operator fun invoke(value: List<Value>): Array {
            return Array(value)
        }

        @JvmStatic
        operator fun invoke(value: Map<String, Value>): Object {
            return Object(value)
        }
    }
}
