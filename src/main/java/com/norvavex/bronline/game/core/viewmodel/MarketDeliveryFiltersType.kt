/*
 * Gson type token carrying MarketDeliveryFiltersResponse as the parse target for
 * loadMarketDeliveryFilters.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.MarketDeliveryFiltersResponse
import com.google.gson.reflect.TypeToken

internal class MarketDeliveryFiltersType : TypeToken<MarketDeliveryFiltersResponse>()
