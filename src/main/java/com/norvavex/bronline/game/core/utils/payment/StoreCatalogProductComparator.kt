/*
 * Orders store catalog products by productId, using that property's natural ordering.
 */
package com.norvavex.bronline.game.core.utils.payment

class StoreCatalogProductComparator : Comparator<StoreCatalogProduct> {
    override fun compare(
        a: StoreCatalogProduct,
        b: StoreCatalogProduct,
    ): Int = compareValues(a.productId, b.productId)
}
