package com.norvavex.bronline.game.gui.blackpass.data

import androidx.annotation.DimenRes

/**
 * One offer of the last-chance dialog: [levels] Black Pass levels, labelled [title], for
 * [pricePerLevel] BC each; a resizable offer's picture grows by [dimenRes].
 */
data class BPLastChanceItemModel(
    val title: String,
    val levels: Int,
    val pricePerLevel: Int,
    val isResizable: Boolean = false,
    @DimenRes val dimenRes: Int
)
