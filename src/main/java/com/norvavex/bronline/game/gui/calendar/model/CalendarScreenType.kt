package com.norvavex.bronline.game.gui.calendar.model

/**
 * The calendar's pages: the season calendar and the come-back calendar.
 */
enum class CalendarScreenType {
    MAIN,
    COME_BACK
}
