/*
 * Sorts unfetched products by productId in natural string order, and equal IDs compare as zero.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.UnfetchedProduct

class QueryCatalogProductsComparator : Comparator<UnfetchedProduct> {
    override fun compare(
        a: UnfetchedProduct,
        b: UnfetchedProduct,
    ): Int = compareValues(a.productId, b.productId)
}
