package com.norvavex.bronline.game.core.utils.payment

/**
 * The legacy storefront last loaded by PurchaseStoreGateway.fetchLegacyOffers. The queue looks a
 * receipt's product up here when no intent of its own is stored.
 */
object BillingInfo {
    @Volatile
    var billingObj: List<LegacyStorefrontOffer> = emptyList()
}
