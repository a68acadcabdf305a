/*
 * A coroutine exception handler for receipt persistence: an uncaught failure is recorded as a new
 * crash-report exception with its text and is not rethrown. The key can only be
 * CoroutineExceptionHandler.Key, the context key coroutines use to find a handler.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class ReceiptPersistenceExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        crashlyticsRecordNewException(
            "BillingClientWrapper: receipt persistence failed, error=$exception",
            "MARKET_BILLING",
        )
    }
}
