package com.norvavex.bronline.game.gui.craft.model.response

import com.norvavex.bronline.game.gui.craft.model.CraftElement

/**
 * The contents of craft.json: the craftable items and the craft settings.
 */
data class CraftItemsJsonResponse(
    val listOfCraftItems: List<CraftElement> = emptyList(),
    val settings: CraftSettings = CraftSettings()
)
