/*
 * Holds everything the marketplace screen draws as one immutable value. MarketplaceViewModel
 * replaces it through copy inside update, and MarketplaceGuiFragment closes itself once
 * isNeedClose is true. The defaults describe the screen before the opening packet: no items, tabs
 * or products, page 1, sort NEW_FIRST, an empty search, and the bottom sheet, filter panel and
 * hints closed.
 */
package com.norvavex.bronline.game.gui.marketplace

import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceBottomSheetInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceInventoryItem
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProfileInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceSortFilter
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.model.remote.response.marketplace.MarketplaceLimitsResponse
import com.norvavex.bronline.game.ui.marketplace.FilterItemModel

/**
 * selectedTab copies the one entry of tabs whose isSelected is true, and the view model always
 * sets both together. selectedProduct and bottomSheetInfo describe the product whose sheet was
 * last opened, which shows while isBottomSheetVisible is true.
 */
data class MarketplaceUiState(
    val allInventoryItems: List<MarketplaceInventoryItem> = emptyList(),
    val profileInfo: MarketplaceProfileInfo = MarketplaceProfileInfo(),
    val pageStepper: List<Int> = emptyList(),
    val products: List<MarketplaceProduct> = emptyList(),
    val productsPublish: List<MarketplaceProduct> = emptyList(),
    val currentPage: Int = 1,
    val canPageForward: Boolean = false,
    val timeVipCard: Int = 0,
    val typeVip: Int = 0,
    val priceVip: Long = 0,
    val tabs: List<MarketplaceTab> = emptyList(),
    val selectedTab: MarketplaceTab = MarketplaceTab(),
    val bottomSheetInfo: MarketplaceBottomSheetInfo = MarketplaceBottomSheetInfo(),
    val selectedProduct: MarketplaceProduct = MarketplaceProduct(),
    val isWaitingServerResponseForPublishing: Boolean = false,
    val isMarketplaceCalculationError: Boolean = false,
    val marketplaceLimits: MarketplaceLimitsResponse = MarketplaceLimitsResponse(),
    val money: Int = 0,
    val isCanPublishProductCards: Boolean = false,
    val filterList: List<FilterItemModel> = emptyList(),
    val isNeedToShowFilter: Boolean = false,
    val sortFilter: MarketplaceSortFilter = MarketplaceSortFilter.NEW_FIRST,
    val search: String = "",
    val isHintsOpened: Boolean = false,
    val isBottomSheetVisible: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
