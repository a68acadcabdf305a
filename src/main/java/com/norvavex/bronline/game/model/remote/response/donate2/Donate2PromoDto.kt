/*
 * Gson maps a package's promo block onto these properties: a type string, an optional Int value, a
 * base product id and base price, and a Long endsAt.
 */
package com.norvavex.bronline.game.model.remote.response.donate2

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

data class Donate2PromoDto(
    @SerializedName("type")
    val type: String = String.empty(),
    @SerializedName("value")
    val value: Int? = null,
    @SerializedName("baseProductId")
    val baseProductId: String? = null,
    @SerializedName("basePrice")
    val basePrice: Double? = null,
    @SerializedName("endsAt")
    val endsAt: Long? = null
)
