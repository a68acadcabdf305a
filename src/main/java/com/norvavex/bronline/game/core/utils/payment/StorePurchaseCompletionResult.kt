package com.norvavex.bronline.game.core.utils.payment

/**
 * Result of completing a verified purchase in its store (Google consume, RuStore confirm).
 */
sealed interface StorePurchaseCompletionResult {
    data object Success : StorePurchaseCompletionResult
    data class Retryable(val error: String) : StorePurchaseCompletionResult
    data class Unresolved(val error: String) : StorePurchaseCompletionResult
}
