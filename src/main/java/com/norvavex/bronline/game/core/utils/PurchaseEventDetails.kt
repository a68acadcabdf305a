/*
 * Carries up to six optional text fields that describe a purchase event and converts them to a
 * reporter object keyed by field name. Being a data class, two instances with the same texts
 * compare equal.
 */
package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

data class PurchaseEventDetails(
    val outcome: String? = null,
    val reason: String? = null,
    val cause: String? = null,
    val result: String? = null,
    val message: String? = null,
    val error: String? = null
) : ReporterValueConvertible {
    /**
     * Null fields are omitted, so details with no field set produce an empty object.
     */
    override fun toReporterValue(): Value {
        // The map can be typed String to String because only non-null values are put, and keys
        // keep declaration order.
        return Value.Object.from(buildMap<String, String> {
            outcome?.let { put("outcome", it) }
            reason?.let { put("reason", it) }
            cause?.let { put("cause", it) }
            result?.let { put("result", it) }
            message?.let { put("message", it) }
            error?.let { put("error", it) }
        })
    }
}
