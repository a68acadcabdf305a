package com.norvavex.bronline.game.gui.blackpass.enums

/** The player's Black Pass premium as the game sends it (`pr`). */
enum class PremiumStateEnum(val type: Int) {
    WITHOUT_PREMIUM(0),
    PREMIUM(1),
    PREMIUM_DELUXE(2);

    companion object {
        fun fromInt(value: Int): PremiumStateEnum =
            entries.firstOrNull { it.type == value } ?: WITHOUT_PREMIUM

        fun isWithPremium(type: Int): Boolean = type != WITHOUT_PREMIUM.type
    }
}
