package com.norvavex.bronline.game.gui.bprewards.model

import android.graphics.Bitmap

/**
 * One reward of the grid: its name and count, its picture (of its award type in awards.json),
 * the filter it belongs to ([filterId], the position of its filter button) and what its button
 * does, with the tanpin slots it stands in.
 */
data class InfoForAdapter(
    val id: Int = 0,
    val name: String = "",
    val count: Int = 0,
    val filterId: Int = 0,
    val image: Bitmap? = null,
    val btnType: BpRewardsBtnType = BpRewardsBtnType.TAKE,
    val tanpinSlotType: TanpinSlotType = TanpinSlotType.NONE,
    val extraTanpinSlotType: ExtraTanpinSlotType = ExtraTanpinSlotType.NONE
)
