package com.norvavex.bronline.game.ui.cases.uiblock

import androidx.annotation.ColorRes
import com.norvavex.bronline.R

/** The colour of a reward's name by its rarity, common to legendary. */
@ColorRes
fun rarityColor(rarity: Int): Int = when (rarity) {
    1 -> R.color.light_blue
    2 -> R.color.turquoise
    3 -> R.color.yellow
    else -> R.color.white
}
