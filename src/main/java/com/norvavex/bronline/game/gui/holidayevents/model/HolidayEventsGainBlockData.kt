package com.norvavex.bronline.game.gui.holidayevents.model

/**
 * What the gain block shows: the season currency the player has and the price of one gain level,
 * shown with a minus.
 */
data class HolidayEventsGainBlockData(
    val currencyCount: Int = 0,
    val levelUpPrice: Int = 0
)
