/*
 * Gson maps verification metadata here, with every property nullable; price is read as a
 * BigDecimal, which keeps the decimal exact, unlike the Double prices in the package DTOs.
 */
package com.norvavex.bronline.game.model.remote.response.donate2

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Donate2VerifyMetaDto(
    @SerializedName("bc")
    val bc: Int? = null,
    @SerializedName("price")
    val price: BigDecimal? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("purchasedAt")
    val purchasedAt: Long? = null
)
