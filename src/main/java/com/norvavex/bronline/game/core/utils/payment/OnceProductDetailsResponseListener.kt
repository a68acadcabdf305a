/*
 * Turns the product details callback into a suspended coroutine result: the first response resumes
 * the continuation with the billing result and the product details as a pair. The shared
 * AtomicBoolean blocks any second callback, because resuming a continuation twice throws.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class OnceProductDetailsResponseListener(
    private val isResumed: AtomicBoolean,
    private val continuation: CancellableContinuation<Pair<BillingResult, QueryProductDetailsResult>>,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        result: QueryProductDetailsResult,
    ) {
        if (isResumed.compareAndSet(false, true)) {
            continuation.resume(billingResult to result)
        }
    }
}
