package com.norvavex.bronline.game.gui.marketplace.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvavex.bronline.R

/** The orders of a list, in the order the sort button steps through them. */
enum class MarketplaceSortFilter(@DrawableRes val icon: Int, @StringRes val text: Int) {
    NEW_FIRST(R.drawable.ic_calendar_time, R.string.marketplace_sort_new_first),
    CHEAP_FIRST(R.drawable.ic_ruble, R.string.marketplace_sort_cheap_first),
    EXPENSIVE_FIRST(R.drawable.ic_ruble, R.string.marketplace_sort_expensive_first)
}
