/*
 * Pairs a store product id with a price in micros and a currency string, both nullable.
 */
package com.norvavex.bronline.game.core.utils.payment

data class StoreCatalogProduct(
    val productId: String,
    val priceMicros: Long?,
    val currency: String?
)
