package com.norvavex.bronline.game.gui.bprewards.model

/** What a reward's button does ("b" of its packet entry, by position): take it or sell it. */
enum class BpRewardsBtnType {
    TAKE,
    SELL
}
