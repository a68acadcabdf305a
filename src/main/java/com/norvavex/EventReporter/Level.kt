/*
 * Severity levels; the integer code is what the native layer receives.
 */
package com.norvavex.EventReporter

enum class Level(internal val code: Int) {
    DEBUG(0),
    INFO(1),
    WARNING(2),
    ERROR(3),
}
