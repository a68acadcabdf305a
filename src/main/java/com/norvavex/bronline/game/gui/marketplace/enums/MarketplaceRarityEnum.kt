package com.norvavex.bronline.game.gui.marketplace.enums

import androidx.annotation.ColorRes
import com.norvavex.bronline.R

/** A product's rarity as the game numbers it ([value]), and the colour its card shows. */
enum class MarketplaceRarityEnum(val value: Int, @ColorRes val color: Int) {
    COMMON(0, R.color.gray_blue),
    UNCOMMON(1, R.color.green),
    RARE(2, R.color.light_blue),
    EPIC(3, R.color.accent)
}
