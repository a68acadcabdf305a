/*
 * Promo data of a matched package, with an optional base product price and currency.
 */
package com.norvavex.bronline.game.core.utils.payment

data class Donate2StoreCatalogPromo(
    val type: String,
    val value: Int?,
    val baseProductId: String?,
    val basePriceMicros: Long?,
    val baseCurrency: String?,
    val endsAt: Long?
)
