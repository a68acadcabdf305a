/*
 * Lets a type supply its own Value, which toReporterValue uses directly.
 */
package com.norvavex.EventReporter

interface ReporterValueConvertible {
    fun toReporterValue(): Value
}
