/*
 * Results of starting a purchase: started, already in progress, store unavailable, or failed with
 * an optional cause.
 */
package com.norvavex.bronline.game.core.utils.payment

sealed interface PurchaseStartResult {
    data object Started : PurchaseStartResult
    data object PurchaseInProgress : PurchaseStartResult
    data object StoreUnavailable : PurchaseStartResult
    data class Failed(val cause: Throwable? = null) : PurchaseStartResult
}
