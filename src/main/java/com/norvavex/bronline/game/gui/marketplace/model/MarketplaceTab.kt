package com.norvavex.bronline.game.gui.marketplace.model

import androidx.annotation.DrawableRes

/**
 * A tab of the marketplace: 1 the profile, 2 the market, 3 the history, 4 the inventory (items to
 * publish), 5 my lots. [elementsAlpha] shows or hides the search, paginator and filter on it,
 * [filterAlpha] the sort.
 */
data class MarketplaceTab(
    val tabValue: Int = 0,
    @DrawableRes val titleIcon: Int = 0,
    val tabName: String = "",
    val elementsAlpha: Float = 1f,
    val filterAlpha: Float = 1f,
    val isSelected: Boolean = false,
    val isNotifyWarning: Boolean = false
) {
    fun isProfileTab(): Boolean = tabValue == 1

    fun isInventoryTab(): Boolean = tabValue == 4
}
