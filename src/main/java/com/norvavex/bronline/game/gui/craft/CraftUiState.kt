package com.norvavex.bronline.game.gui.craft

import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.ui.craft.Categories

/**
 * The craft screen: the open list ([currentScreen]) with its elements ([allElements]) and the
 * selected one, the categories and filters (checked in [filterList], applied in
 * [appliedFilterIds]), the amount to craft, the player's skill, money, production queue and
 * storage with their limits, the menu and hint states, and whether a request waits for the game
 * ([isBlockingLoading]) or the screen is to close ([isNeedClose]).
 */
data class CraftUiState(
    val isBlockingLoading: Boolean = false,
    val isNeedClose: Boolean = false,
    val currentScreen: CraftScreenTypeEnum = CraftScreenTypeEnum.CRAFT,
    val isButtonsExpanded: Boolean = false,
    val categories: List<Categories> = emptyList(),
    val filterList: List<Categories> = emptyList(),
    val appliedFilterIds: Set<Int> = emptySet(),
    val isNeedToShowFilter: Boolean = false,
    val allElements: List<CraftElement> = emptyList(),
    val selectedElement: CraftElement = CraftElement(),
    val selectedValueOfItem: Int = 1,
    val levelOfSkill: Int = 0,
    val percentOfSkill: Int = 0,
    val money: Int = 0,
    val queue: List<CraftElement> = emptyList(),
    val storage: List<CraftElement> = emptyList(),
    val queueMax: Int = 0,
    val storageMax: Int = 0,
    val maxCount: Int = 1,
    val isWithIndicationCraft: Boolean = false,
    val isWithIndicationStash: Boolean = false,
    val isNeedToShowHints: Boolean = false
) : UiState {
    val quantityInQueue: Int get() = queue.sumOf { it.count }
    val quantityInStorage: Int get() = storage.sumOf { it.count }
    val isQueueFilled: Boolean get() = quantityInQueue >= queueMax
    val isStorageFilled: Boolean get() = quantityInStorage >= storageMax

    /** The most pieces one request may ask for: the settings' limit, within the queue's room. */
    val maxValueOfItems: Int get() = minOf(maxCount, queueMax - quantityInQueue).coerceAtLeast(1)

    val isLowLevel: Boolean get() = selectedElement.level > levelOfSkill

    /** The selected recipe can go into the queue now. */
    val isCraftAvailable: Boolean
        get() = currentScreen == CraftScreenTypeEnum.CRAFT && selectedElement.id != 0 && !isLowLevel &&
            quantityInQueue + selectedValueOfItem <= queueMax
}
