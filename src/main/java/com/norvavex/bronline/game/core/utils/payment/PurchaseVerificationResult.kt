package com.norvavex.bronline.game.core.utils.payment

/**
 * Answer of the game's server about a queued purchase.
 */
sealed interface PurchaseVerificationResult {
    data object Success : PurchaseVerificationResult
    data class Retryable(val error: String) : PurchaseVerificationResult
    data class PermanentFailure(val error: String) : PurchaseVerificationResult
    data class Unresolved(val error: String) : PurchaseVerificationResult
}
