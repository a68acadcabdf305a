package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.UnfetchedProduct

/** Compares unfetched products by SDK product identifiers. */
class FetchLegacyOffersComparator : Comparator<UnfetchedProduct> {
    /**
     * Plain string order of product ids; equal ids compare as 0.
     */
    override fun compare(
        a: UnfetchedProduct,
        b: UnfetchedProduct,
    ): Int = compareValues(a.productId, b.productId)
}
