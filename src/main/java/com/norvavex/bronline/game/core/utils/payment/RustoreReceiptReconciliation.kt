/*
 * Represents the outcome of reconciling a store receipt as a closed set of three cases, so a
 * `when` over them can be exhaustive.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId

internal sealed interface RustoreReceiptReconciliation {
    data class Reconciled(val queueBecameActionable: Boolean) : RustoreReceiptReconciliation

    /**
     * Holds the purchase id together with a free-form reason string, which this type does not
     * restrict.
     */
    data class Unresolved(
        val internalId: PurchaseInternalId,
        val reasonCode: String
    ) : RustoreReceiptReconciliation

    data object Unmatched : RustoreReceiptReconciliation
}
