/*
 * Parses market-vip-limits.json into MarketplaceLimitsResponse via getListFromArchive, then stores
 * it as marketVipLimits in the shared configuration state flow.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.marketplace.MarketplaceLimitsResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadMarketVipLimits(
    gsonDelegate: Lazy<Gson>
) {
    val marketVipLimitsResponse = getListFromArchive<MarketplaceLimitsResponse>(
        gson = gsonDelegate.value,
        archiveFileName = MARKETPLACE_VIP_LIMITS_JSON_FILE_NAME,
        typeToken = MarketVipLimitsType().type
    )

    // Atomic update with copy changes just marketVipLimits; fields stored by the other loaders in
    // the same state object survive concurrent loading.
    _configurationJsons.update {
        it.copy(marketVipLimits = marketVipLimitsResponse)
    }
}

private const val MARKETPLACE_VIP_LIMITS_JSON_FILE_NAME = "market-vip-limits.json"
