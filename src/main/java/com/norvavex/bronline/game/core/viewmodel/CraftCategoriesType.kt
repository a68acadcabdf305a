/*
 * Gson type token carrying CraftCategoriesResponse as the parse target for loadCraftCategories.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CraftCategoriesResponse
import com.google.gson.reflect.TypeToken

internal class CraftCategoriesType : TypeToken<CraftCategoriesResponse>()
