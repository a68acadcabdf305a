package com.norvavex.bronline.game.gui.marketplace.model

/** The profile tab: the player, the lots sold, the revenue and the best product. */
data class MarketplaceProfileInfo(
    val nickname: String = "",
    val playerId: Int = 0,
    val bestMarketplaceProduct: MarketplaceProduct? = null,
    val countSoldProductsText: String = "",
    val allRevenueText: String = ""
)
