package com.norvavex.bronline.game.gui.marketplace.enums

/** A product card: a lot or an item to publish (COMMON), or the VIP card offer (VIP). */
enum class MarketplaceTypeProductCardEnum {
    COMMON,
    VIP
}
