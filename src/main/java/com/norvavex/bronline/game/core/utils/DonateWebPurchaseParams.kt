/*
 * Holds the details of a web donation purchase and flattens them into a reporter Value object for
 * event reporting. The map first gets a "target" entry naming the key that carries the target's
 * payload, then that payload, then buyer and device identifiers. Nullable ttclid and adjustId are
 * put even when null.
 */
package com.norvavex.bronline.game.core.utils

import com.norvavex.EventReporter.ReporterValueConvertible
import com.norvavex.EventReporter.Value

internal data class DonateWebPurchaseParams(
    val target: DonateWebPurchaseTarget,
    val email: String,
    val serverId: Int,
    val nickname: String,
    val appmetricaDeviceId: String,
    val firebaseAppInstanceId: String,
    val clientId: Int,
    val ttclid: String?,
    val adjustId: String?,
) : ReporterValueConvertible {

    override fun toReporterValue(): Value = buildMap<String, Any?> {
        // Amount(500), for example, yields "target" to "target.amount.value" and
        // "target.amount.value" to 500.
        when (target) {
            is DonateWebPurchaseTarget.Amount -> {
                val targetAmountValueKey = "target.amount.value"
                put("target", targetAmountValueKey)
                put(targetAmountValueKey, target.value)
            }

            is DonateWebPurchaseTarget.Package -> {
                val targetPackageCodeKey = "target.package.code"
                put("target", targetPackageCodeKey)
                put(targetPackageCodeKey, target.code)
            }
        }
        put("email", email)
        put("serverID", serverId)
        put("nick", nickname)
        put("appmetricaDeviceID", appmetricaDeviceId)
        put("firebaseInstanceID", firebaseAppInstanceId)
        put("clientID", clientId)
        put("ttclID", ttclid)
        put("adjustID", adjustId)
    }.let(Value.Object::from)
}
