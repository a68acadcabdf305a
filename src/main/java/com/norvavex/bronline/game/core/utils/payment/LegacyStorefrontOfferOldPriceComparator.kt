/*
 * Orders legacy storefront offers by oldPrice, ascending, using that property's natural ordering.
 */
package com.norvavex.bronline.game.core.utils.payment

class LegacyStorefrontOfferOldPriceComparator : Comparator<LegacyStorefrontOffer> {
    override fun compare(
        a: LegacyStorefrontOffer,
        b: LegacyStorefrontOffer,
    ): Int = compareValues(a.oldPrice, b.oldPrice)
}
