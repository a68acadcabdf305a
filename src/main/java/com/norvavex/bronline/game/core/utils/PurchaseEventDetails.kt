package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

data class PurchaseEventDetails(
    val outcome: String? = null,
    val error: String? = null
) : ReporterValueConvertible {
    /**
     * Null fields are omitted, so details with neither outcome nor error produce an empty object.
     */
    override fun toReporterValue(): Value {
        return Value.Object.from(buildMap<String, String> {
            outcome?.let { put("outcome", it) }
            error?.let { put("error", it) }
        })
    }
}
