package com.norvavex.bronline.game.gui.upgradeobjectevent.model

/**
 * One row of the servers' ranking of the upgrade-object event: place, server and level, as shown.
 */
data class UpgradeObjectEventTopListOfServersItem(
    val place: String,
    val server: String,
    val level: String
)
