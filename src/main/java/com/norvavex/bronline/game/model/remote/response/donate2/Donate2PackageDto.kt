/*
 * Gson maps one purchasable coin package from JSON onto these properties by their @SerializedName
 * keys; optional productId, price and promo fall back to null when a key is missing.
 */
package com.norvavex.bronline.game.model.remote.response.donate2

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

data class Donate2PackageDto(
    @SerializedName("code")
    val code: String = String.empty(),
    @SerializedName("name")
    val name: String = String.empty(),
    @SerializedName("coins")
    val coins: Int = 0,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("promo")
    val promo: Donate2PromoDto? = null
)
