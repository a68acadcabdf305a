package com.norvavex.bronline.game.core.enums

/**
 * Where a gradient sphere sits in its box.
 */
enum class SideEnum {
    CENTER,
    BOTTOM_CENTER
}
