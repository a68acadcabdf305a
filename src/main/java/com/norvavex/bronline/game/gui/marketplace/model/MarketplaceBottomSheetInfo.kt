package com.norvavex.bronline.game.gui.marketplace.model

/**
 * The bottom sheet of the selected product: opened on tab [tabValue] (4: publish it, 5: my lot,
 * else: buy it), its count and prices, the hot-ticket checkbox and the player's lot limit.
 */
data class MarketplaceBottomSheetInfo(
    val tabValue: Int = 0,
    val activeLimit: Int = 0,
    val productCount: Int = 1,
    val sellingPrice: Long = 0,
    val commissionPrice: Long = 0,
    val isCheckBoxChecked: Boolean = false,
    val publicationPrice: Long = 0
)
