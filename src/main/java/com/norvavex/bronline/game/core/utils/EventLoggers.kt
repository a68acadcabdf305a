/*
 * Holds lazily created loggers: the global one and one named "billing".
 */
package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.Logger

object EventLoggers {
    val global: Logger by lazy { Logger.global() }
    val billing: Logger by lazy { Logger.named("billing") }
}
