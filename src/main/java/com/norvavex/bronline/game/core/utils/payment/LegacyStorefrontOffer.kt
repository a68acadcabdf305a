/*
 * Pairs a catalog product with its display text, image URI, and old and actual prices.
 */
package com.norvavex.bronline.game.core.utils.payment

data class LegacyStorefrontOffer(
    val product: StoreCatalogProduct,
    val title: String,
    val buttonText: String,
    val imageUri: String,
    val oldPrice: Int,
    val actualPrice: Int,
    val valueOfSale: String,
    val purchaseBc: Int,
) {
    /**
     * True whenever the two prices differ, e.g. 200 versus 150.
     */
    val isDoublePrice: Boolean
        get() = oldPrice != actualPrice
}
