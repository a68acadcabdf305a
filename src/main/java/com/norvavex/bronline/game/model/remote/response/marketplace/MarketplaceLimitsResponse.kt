package com.norvavex.bronline.game.model.remote.response.marketplace

/**
 * The contents of market-vip-limits.json: how long a lot stays published, the rank a VIP card pack
 * needs, and what publishing a lot and its hot ticket cost.
 */
data class MarketplaceLimitsResponse(
    val placementHours: Int = 0,
    val rankForBuyVipCardPack: Int = 0,
    val priceForPublish: Long = 0,
    val hotTicketCost: Long = 0
)
