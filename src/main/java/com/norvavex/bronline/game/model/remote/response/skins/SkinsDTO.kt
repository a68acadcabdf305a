/*
 * Holds one skin record as Gson maps it from JSON; the key internalId fills the property id.
 */
package com.norvavex.bronline.game.model.remote.response.skins

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle null for any key the JSON omits.
 */
data class SkinsDTO(
    @SerializedName("internalId") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("modelId") val modelId: Int?,
    @SerializedName("imageName") val imageName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("rarity") val rarity: Int?,
    @SerializedName("tradeMaxPrice") val tradeMaxPrice: Int?
)
