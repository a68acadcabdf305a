package com.norvavex.bronline.game.gui.marketplace.model

/** An item of the game's inventory.json, as the marketplace names and pictures it. */
data class MarketplaceInventoryItem(
    val id: Int = 0,
    val name: String = "",
    val imageName: String = ""
)
