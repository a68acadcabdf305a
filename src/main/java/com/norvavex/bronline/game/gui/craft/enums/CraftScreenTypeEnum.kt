package com.norvavex.bronline.game.gui.craft.enums

/** The lists of the craft screen: the recipes, the storage (stash) and the production queue. */
enum class CraftScreenTypeEnum {
    CRAFT,
    STASH,
    PROGRESS
}
