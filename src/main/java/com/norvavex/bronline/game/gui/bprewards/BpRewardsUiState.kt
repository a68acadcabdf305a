package com.norvavex.bronline.game.gui.bprewards

import android.graphics.Bitmap
import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsFinalsHintsItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsIsAlarmVisibleItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsText
import com.norvavex.bronline.game.gui.bprewards.model.InfoForAdapter
import com.norvavex.bronline.game.ui.bprewards.BpFilterItemData

/**
 * The rewards screen: the rewards, the filter buttons (one per award type of awards.json after
 * "all") with their badges ([alarms], by button), the chosen filter, how many rewards the grid
 * shows, the tanpin and the tutorial. [isButtonFilterBlocked] holds while a tanpin refresh is
 * awaited.
 */
data class BpRewardsUiState(
    val texts: BpRewardsText = BpRewardsText(),
    val isBpRewardsScreen: Boolean = true,
    val items: List<InfoForAdapter> = emptyList(),
    val filters: List<BpFilterItemData> = emptyList(),
    val alarms: List<BpRewardsIsAlarmVisibleItem> = emptyList(),
    val filterState: Int = 0,
    val renderSize: Int = BpRewardsViewModel.PAGE_SIZE,
    val isHasTanpin: Boolean = false,
    val isButtonFilterBlocked: Boolean = false,
    val refreshBitmap: Bitmap? = null,
    val isTutorialEnabled: Boolean = false,
    val topHints: List<BpRewardsFinalsHintsItem> = emptyList(),
    val bottomHints: List<BpRewardsFinalsHintsItem> = emptyList(),
    val isNeedClose: Boolean = false
) : UiState
