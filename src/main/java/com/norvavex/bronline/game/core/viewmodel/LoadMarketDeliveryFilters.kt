/*
 * Parses market-delivery-filter.json into MarketDeliveryFiltersResponse via getListFromArchive,
 * then stores it as marketDeliveryFilters in the shared configuration state flow.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.MarketDeliveryFiltersResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadMarketDeliveryFilters(
    gsonDelegate: Lazy<Gson>
) {
    val marketDeliveryFiltersResponse = getListFromArchive<MarketDeliveryFiltersResponse>(
        gson = gsonDelegate.value,
        archiveFileName = MARKETPLACE_DELIVERY_FILTERS_JSON_FILE_NAME,
        typeToken = MarketDeliveryFiltersType().type
    )

    // Atomic update with copy changes just marketDeliveryFilters; values stored by the other
    // loaders in the same state object are preserved even when loaders run concurrently.
    _configurationJsons.update {
        it.copy(marketDeliveryFilters = marketDeliveryFiltersResponse)
    }
}

private const val MARKETPLACE_DELIVERY_FILTERS_JSON_FILE_NAME = "market-delivery-filter.json"
