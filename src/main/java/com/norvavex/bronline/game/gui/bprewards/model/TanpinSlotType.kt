package com.norvavex.bronline.game.gui.bprewards.model

/** The tanpin slot a reward stands in ("ts" of its packet entry, by position); NONE outside the tanpin. */
enum class TanpinSlotType {
    NONE,
    FIRST,
    SECOND,
    THIRD
}
