/*
 * Parses craft-item-categories.json into CraftCategoriesResponse via getListFromArchive, using the
 * lazily created Gson, then writes it into craftCategoriesModel of the shared configuration state.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CraftCategoriesResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadCraftCategories(
    gsonDelegate: Lazy<Gson>
) {
    val craftCategoriesResponse = getListFromArchive<CraftCategoriesResponse>(
        gson = gsonDelegate.value,
        archiveFileName = CRAFT_CATEGORIES_JSON_FILE_NAME,
        typeToken = CraftCategoriesType().type
    )

    // copy replaces only craftCategoriesModel, and update retries on concurrent writes, so other
    // loaded configuration fields are kept.
    _configurationJsons.update {
        it.copy(craftCategoriesModel = craftCategoriesResponse)
    }
}

private const val CRAFT_CATEGORIES_JSON_FILE_NAME = "craft-item-categories.json"
