package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.ProductDetails

/** Compares products by the formatted price of their one-time purchase offer. */
class ProductDetailsPriceComparator : Comparator<ProductDetails> {
    /**
     * Formatted prices compare as strings, character by character, not as amounts. compareValues
     * puts a missing one-time offer (null) before any price.
     */
    override fun compare(
        a: ProductDetails,
        b: ProductDetails,
    ): Int =
        compareValues(
            a.oneTimePurchaseOfferDetails?.formattedPrice,
            b.oneTimePurchaseOfferDetails?.formattedPrice,
        )
}
