/*
 * Loads a BlackPassItems response into the view model. The first bpProperties entry sets the
 * per-level price flow, and one state update stores that entry along with the level arrays, task
 * groups and parsed season color.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import android.graphics.Color
import com.norvavex.bronline.game.core.extension.getOrZero
import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassItems
import kotlinx.coroutines.flow.update

internal suspend fun BlackPassMainViewModel.initDataFromJsonBody(
    blackPassItems: BlackPassItems,
    calendarSeasonColor: String
) {
    // Only the first properties entry is used. A null or empty list leaves singleBPProperties
    // null.
    val singleBPProperties = blackPassItems.bpProperties?.getOrNull(0)
    _priceForBPLevel.value = singleBPProperties?.levelPrice.getOrZero()

    // Color.parseColor throws IllegalArgumentException on an unparseable string, after the price
    // has already been set.
    val seasonColor = Color.parseColor(calendarSeasonColor)
    _uiState.update {
        it.copy(
            maxBpLevel = blackPassItems.standardLevel?.size
                .getOrZero(),
            bpProperties = singleBPProperties,
            standardLevelArray = blackPassItems.standardLevel,
            premiumLevelArray = blackPassItems.premiumLevel,
            bpTasksGroupList = blackPassItems.tasks ?: emptyList(),
            seasonColor = seasonColor
        )
    }
}
