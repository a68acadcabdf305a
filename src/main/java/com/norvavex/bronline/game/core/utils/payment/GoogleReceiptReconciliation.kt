/*
 * Result of reconciling a Google receipt, either Reconciled, with whether the queue became
 * actionable, or Unmatched.
 */
package com.norvavex.bronline.game.core.utils.payment

sealed interface GoogleReceiptReconciliation {
    data class Reconciled(
        val queueBecameActionable: Boolean
    ) : GoogleReceiptReconciliation

    data object Unmatched : GoogleReceiptReconciliation
}
