/*
 * Package matched to a store product, holding its original and effective coins, price in micros,
 * currency and optional promo.
 */
package com.norvavex.bronline.game.core.utils.payment

data class Donate2StoreCatalogPackage(
    val code: String,
    val name: String,
    val originCoins: Int,
    val coins: Int,
    val productId: String,
    val priceMicros: Long,
    val currency: String,
    val isX2: Boolean,
    val promo: Donate2StoreCatalogPromo?
)
