package com.norvavex.bronline.game.gui.blackpass.viewmodel

/** An x2 reward that starts with [ADDITIONAL_ITEM_VALUE] is an additional item. */
object BPRewardItemState {
    const val ADDITIONAL_ITEM_VALUE = "+"
}
