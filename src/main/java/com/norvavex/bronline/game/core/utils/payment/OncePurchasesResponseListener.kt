/*
 * Resumes a suspended purchases query exactly once, with the billing result and the purchase list
 * as a pair. compareAndSet on the shared flag lets only the first callback through. Later calls
 * are dropped, because a second resume would throw.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class OncePurchasesResponseListener(
    private val isResumed: AtomicBoolean,
    private val continuation: CancellableContinuation<Pair<BillingResult, List<Purchase>>>,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>,
    ) {
        if (isResumed.compareAndSet(false, true)) {
            continuation.resume(billingResult to purchases)
        }
    }
}
