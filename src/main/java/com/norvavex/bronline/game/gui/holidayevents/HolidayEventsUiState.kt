package com.norvavex.bronline.game.gui.holidayevents

import android.graphics.Bitmap
import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.holidayevents.model.HolidayEventsGainBlockData
import com.norvavex.bronline.game.ui.holidayevents.HolidayEventRewardItem

/**
 * The holiday events panel: the reached reward and gain levels, the season's art and colours
 * (ARGB), the rewards, whether the panels are expanded and whether the offer image shows.
 */
data class HolidayEventsUiState(
    val rewardLevel: Int = 0,
    val gainLevel: Int = 0,
    val rewardsBitmapImage: Bitmap,
    val gainBitmapImage: Bitmap,
    val seasonCurrencyBitmap: Bitmap?,
    val seasonIcon: Bitmap,
    val offerImage: Bitmap,
    val seasonColor: Int,
    val shadowColorForEventIcon: Int,
    val holidayEventsGainBlockData: HolidayEventsGainBlockData = HolidayEventsGainBlockData(),
    val rewardsList: List<HolidayEventRewardItem> = emptyList(),
    val isExpanded: Boolean = false,
    val isNeedToShowOfferImage: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
