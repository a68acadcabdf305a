package com.norvavex.bronline.game.core.extension

import androidx.compose.ui.text.intl.Locale

/**
 * Seconds as "1 ч 5 мин" while at least an hour is left, otherwise "5 мин 3 сек" (units in
 * Russian for a Russian locale, in English otherwise).
 */
fun Int.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(locale: Locale): String {
    val hours = this / 3600
    val minutes = this % 3600 / 60
    val seconds = this % 60
    val isRussian = locale.language == "ru"
    val hourUnit = if (isRussian) "ч" else "h"
    val minuteUnit = if (isRussian) "мин" else "min"
    val secondUnit = if (isRussian) "сек" else "s"
    return if (hours > 0) {
        "$hours $hourUnit $minutes $minuteUnit"
    } else {
        "$minutes $minuteUnit $seconds $secondUnit"
    }
}
