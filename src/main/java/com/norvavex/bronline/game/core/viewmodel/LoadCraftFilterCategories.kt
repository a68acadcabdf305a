/*
 * Parses craft-filter-categories.json into CommonFilterCategoriesResponse via getListFromArchive,
 * then stores it as craftCategoriesFilterModel in the shared configuration state flow.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CommonFilterCategoriesResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.update

suspend fun JNIActivityViewModel.loadCraftFilterCategories(
    gsonDelegate: Lazy<Gson>
) {
    val craftFilterCategoriesResponse = getListFromArchive<CommonFilterCategoriesResponse>(
        gson = gsonDelegate.value,
        archiveFileName = CRAFT_FILTER_CATEGORIES_JSON_FILE_NAME,
        typeToken = CraftFilterCategoriesType().type
    )

    // Atomic update with copy changes just craftCategoriesFilterModel; values stored by the other
    // loaders in the same state object are preserved even when loaders run concurrently.
    _configurationJsons.update {
        it.copy(craftCategoriesFilterModel = craftFilterCategoriesResponse)
    }
}

private const val CRAFT_FILTER_CATEGORIES_JSON_FILE_NAME = "craft-filter-categories.json"
