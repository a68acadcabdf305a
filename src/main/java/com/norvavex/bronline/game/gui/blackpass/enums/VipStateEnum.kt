/*
 * Defines VIP tiers, each pairing an integer code with a display name, and looks tiers up by code.
 */
package com.norvavex.bronline.game.gui.blackpass.enums

enum class VipStateEnum(val type : Int = 0, val vipName: String = "NONE") {
    NONE(0, "NONE"),
    SILVER(1, "Silver"),
    GOLD(2, "Gold"),
    PLATINUM(3, "Platinum");

    companion object {
        fun fromInt(value: Int) : VipStateEnum {
            // Unmatched codes, such as 7, yield NONE rather than throwing.
            return entries.firstOrNull { element -> element.type == value } ?: NONE
        }
    }
}
