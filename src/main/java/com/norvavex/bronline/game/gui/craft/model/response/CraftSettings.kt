package com.norvavex.bronline.game.gui.craft.model.response

/**
 * The craft limits of craft.json: the pieces the production queue and the storage hold, and the
 * most pieces one craft request makes.
 */
data class CraftSettings(
    val queueMax: Int = 0,
    val storageMax: Int = 0,
    val maxCount: Int = 1
)
