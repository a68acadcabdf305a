/*
 * Parses market-filter-categories.json into CommonFilterCategoriesResponse, the same response type
 * used for craft filters, and stores it as marketFilterCategories in the shared configuration
 * state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CommonFilterCategoriesResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadMarketFilterCategories(
    gsonDelegate: Lazy<Gson>
) {
    val marketFilterCategories = getListFromArchive<CommonFilterCategoriesResponse>(
        gson = gsonDelegate.value,
        archiveFileName = MARKET_FILTER_CATEGORIES_JSON_FILE_NAME,
        typeToken = MarketFilterCategoriesType().type
    )

    // Atomic update with copy changes just marketFilterCategories; fields stored by the other
    // loaders in the same state object survive concurrent loading.
    _configurationJsons.update {
        it.copy(marketFilterCategories = marketFilterCategories)
    }
}

private const val MARKET_FILTER_CATEGORIES_JSON_FILE_NAME = "market-filter-categories.json"
