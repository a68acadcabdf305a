/*
 * Carries a purchase-verification payload; Gson writes each field under the JSON key named in its
 * SerializedName annotation, nesting the meta and analytic-data DTOs as objects.
 */
package com.norvavex.bronline.game.model.remote.response.donate2

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default (String.empty(), 0 or a new nested DTO), so Kotlin also generates a
 * no-argument constructor and callers can set only the fields they know.
 */
data class Donate2VerifyRequest(
    @SerializedName("packageCode") val packageCode: String = String.empty(),
    @SerializedName("purchaseToken") val purchaseToken: String = String.empty(),
    @SerializedName("serverId") val serverId: Int = 0,
    @SerializedName("nickname") val nickname: String = String.empty(),
    @SerializedName("playerId") val playerId: Int = 0,
    @SerializedName("meta") val meta: Donate2VerifyMetaDto = Donate2VerifyMetaDto(),
    @SerializedName("analyticData") val analyticData: Donate2VerifyAnalyticDataDto = Donate2VerifyAnalyticDataDto()
)
