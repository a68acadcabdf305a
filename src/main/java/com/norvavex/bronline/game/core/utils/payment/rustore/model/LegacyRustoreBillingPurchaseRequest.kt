/*
 * Defines a RuStore purchase request body for Gson, whose SerializedName keys replace several
 * property names in the JSON.
 */
package com.norvavex.bronline.game.core.utils.payment.rustore.model

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

/**
 * Only firebaseAppInstanceId and adid have defaults, so every other field must be passed, even the
 * nullable appmetricaDeviceId and ttclid. nickname goes out as account, and accountId as playerId.
 */
data class LegacyRustoreBillingPurchaseRequest(
    @SerializedName("account")
    val nickname: String,
    @SerializedName("playerId")
    val accountId: Int,
    @SerializedName("productId")
    val productIdFromRustore: String,
    @SerializedName("serverId")
    val serverId: Int,
    @SerializedName("summa")
    val summa: Int,
    @SerializedName("invoiceId")
    val invoiceId: String,
    @SerializedName("appmetrica_device_id")
    val appmetricaDeviceId: String?,
    @SerializedName("firebase_app_instance_id")
    val firebaseAppInstanceId: String = String.empty(),
    @SerializedName("ttclid")
    val ttclid: String?,
    @SerializedName("client_id")
    val clientId: Int,
    @SerializedName("adjust_id")
    val adid: String? = null,
    @SerializedName("purchaseId")
    val purchaseId: String
)
