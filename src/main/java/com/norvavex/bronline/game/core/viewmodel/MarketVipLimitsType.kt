/*
 * Gson type token carrying MarketplaceLimitsResponse as the parse target for loadMarketVipLimits.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.model.remote.response.marketplace.MarketplaceLimitsResponse
import com.google.gson.reflect.TypeToken

internal class MarketVipLimitsType : TypeToken<MarketplaceLimitsResponse>()
