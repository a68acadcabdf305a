/*
 * A closed set of outcomes for starting a store purchase, where only `Failed` carries data (the
 * thrown cause).
 */
package com.norvavex.bronline.game.core.utils.payment

sealed interface StorePurchaseLaunchResult {
    data object Started : StorePurchaseLaunchResult
    data object StoreUnavailable : StorePurchaseLaunchResult
    data class Failed(val cause: Throwable) : StorePurchaseLaunchResult
}
