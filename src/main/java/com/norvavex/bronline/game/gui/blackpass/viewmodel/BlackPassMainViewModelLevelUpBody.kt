/*
 * Moves the UI state to a new Black Pass level, where -1 in either argument asks for a default.
 * The new level drives both the refreshed rewards list and the experience cap, and all four fields
 * change in one update.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import kotlinx.coroutines.flow.update

internal suspend fun BlackPassMainViewModel.levelUpBody(valueOfExperience: Int, bpLevel: Int) {

    // -1 resets experience to zero.
    val newExp: Int = if (valueOfExperience == -1) {
        0
    } else {
        valueOfExperience
    }

    // -1 means increment, so a stored level of 4 becomes 5.
    val newBpLevel: Int = if (bpLevel == -1) {
        _uiState.value.bpLevel + 1
    } else {
        bpLevel
    }
    // Passes level minus one, the same row index that updateAfterGetPrizeBody uses.
    val updatedRewardsList = updateRewardsList(newBpLevel - 1, uiState.value.playerVipState)
    // The cap comes from standardLevelArray at newBpLevel. Past the array end,
    // calculateLoopLevelExp is used instead. Without bpProperties, the old maxLevelExp is kept.
    val newMaxLevelExp = _uiState.value.bpProperties?.let { properties ->
        uiState.value.standardLevelArray?.getOrNull(newBpLevel)?.levelExp ?: calculateLoopLevelExp(
            levelExpLoop = properties.levelExpLoop,
            levelExpMultiplier = properties.levelExpMultiplier,
            level = newBpLevel,
            maxBPLevel = uiState.value.maxBpLevel
        )
    } ?: _uiState.value.maxLevelExp

    _uiState.update {
        it.copy(
            bpLevel = newBpLevel,
            currentExp = newExp,
            maxLevelExp = newMaxLevelExp,
            rewardsList = updatedRewardsList
        )
    }
}
