/*
 * Gson wrapper for the package list, which can be null, not just empty.
 */
package com.norvavex.bronline.game.model.remote.response.donate2

import com.google.gson.annotations.SerializedName

data class Donate2PackagesResponse(
    @SerializedName("packages")
    val packages: List<Donate2PackageDto>? = emptyList()
)
