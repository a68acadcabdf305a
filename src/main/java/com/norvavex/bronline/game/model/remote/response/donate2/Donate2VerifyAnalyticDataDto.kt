package com.norvavex.bronline.game.model.remote.response.donate2

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

/**
 * Analytics ids sent with a Donate2 verification. Every field has a default, like the request
 * around it.
 */
data class Donate2VerifyAnalyticDataDto(
    @SerializedName("appmetricaDeviceId") val appmetricaDeviceId: String = String.empty(),
    @SerializedName("firebaseAppInstanceId") val firebaseAppInstanceId: String = String.empty(),
    @SerializedName("clientId") val clientId: Int = 0,
    @SerializedName("ttclid") val ttclid: String = String.empty(),
    @SerializedName("adjustId") val adjustId: String? = null
)
