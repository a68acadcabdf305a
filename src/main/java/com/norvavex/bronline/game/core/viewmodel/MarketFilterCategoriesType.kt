/*
 * Gson type token carrying CommonFilterCategoriesResponse as the parse target for
 * loadMarketFilterCategories.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CommonFilterCategoriesResponse
import com.google.gson.reflect.TypeToken

internal class MarketFilterCategoriesType :
    TypeToken<CommonFilterCategoriesResponse>()
