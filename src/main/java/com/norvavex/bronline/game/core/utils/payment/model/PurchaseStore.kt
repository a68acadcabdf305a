package com.norvavex.bronline.game.core.utils.payment.model

/**
 * The store a purchase is made in. apiName is what the queue stores, what the game's server gets
 * as the Donate2 platform and what the game gets as the billing platform.
 */
enum class PurchaseStore(val apiName: String) {
    GOOGLE("google"),
    RUSTORE("rustore"),
}
