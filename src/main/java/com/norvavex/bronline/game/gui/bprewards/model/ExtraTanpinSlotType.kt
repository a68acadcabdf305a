package com.norvavex.bronline.game.gui.bprewards.model

/** Whether a reward stands in the tanpin's extra slot ("es" of its packet entry, by position). */
enum class ExtraTanpinSlotType {
    NONE,
    EXTRA
}
