/*
 * Handles the result of one BillingClient setup attempt and chooses among success, retry and
 * failure. OK completes setup through the wrapper with best-effort purchase processing allowed. A
 * transient response code below the attempt cap asks the wrapper to retry with attempt + 1. Any
 * other result is recorded as an exception and completes setup with that processing disallowed.
 * Retries get the same client and deferred, so only the attempt number changes between them. A
 * later disconnect is only logged.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.norvavex.EventReporter.Level
import com.norvavex.EventReporter.breadcrumb
import com.norvavex.bronline.game.core.utils.BillingBreadcrumbData
import com.norvavex.bronline.game.core.utils.EventLoggers
import com.norvavex.bronline.game.core.utils.PurchaseEventDetails
import com.norvavex.bronline.game.core.utils.contexed
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore

import kotlinx.coroutines.CompletableDeferred

internal class InitialSetupStateListener(
    private val funName : String,
    private val wrapper: BillingClientWrapper,
    private val client: BillingClient,
    private val setup: CompletableDeferred<BillingClient>,
    private val attempt: Int,
): BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val code = billingResult.responseCode

        when {
            // The listener never completes the deferred itself. completeInitialSetup receives the
            // deferred together with the result.
            code == BillingClient.BillingResponseCode.OK -> {
                crashlyticsLog(
                    "funName=BillingClientWrapper.$funName, Успешное подключение к BillingClient",
                    "MARKET_BILLING",
                )
                wrapper.completeInitialSetup(
                    client = client,
                    setup = setup,
                    billingResult = billingResult,
                    allowBestEffortPurchaseProcessing = true,
                )
            }

            // Both conditions must hold, so a transient code on the last allowed attempt falls
            // through to the else branch. For example, with a cap of 3, attempts 1 and 2 retry and
            // attempt 3 fails.
            code in transientSetupResponseCodes && attempt < INITIAL_SETUP_MAX_ATTEMPTS -> {
                crashlyticsLog(
                    "funName=BillingClientWrapper.$funName, setup retry, " +
                        "attempt=$attempt, responseCode=$code, message=${billingResult.debugMessage}",
                    "MARKET_BILLING",
                )
                // The warning records the attempt that just failed, not the one being scheduled.
                EventLoggers.billing.warning("Store reconnection scheduled") {
                    context(
                        "details",
                        PurchaseEventDetails(
                            message = "responseCode=$code, ${billingResult.debugMessage}",
                        ).contexed(),
                    )
                    extra("attempt", attempt)
                }
                // The same client and deferred are passed on, so a retry does not give the caller
                // a new deferred to await.
                wrapper.retryInitialSetup(
                    funName = funName,
                    client = client,
                    setup = setup,
                    nextAttempt = attempt + 1,
                )
            }

            else -> {
                // Non-transient error or retries exhausted.
                crashlyticsRecordNewException(
                    "funName=BillingClientWrapper.$funName, setup failed, " +
                        "attempt=$attempt, responseCode=$code, message=${billingResult.debugMessage}",
                    "MARKET_BILLING",
                )
                // The failed result is still handed to completeInitialSetup along with the
                // deferred, but best-effort purchase processing is turned off.
                wrapper.completeInitialSetup(
                    client = client,
                    setup = setup,
                    billingResult = billingResult,
                    allowBestEffortPurchaseProcessing = false,
                )
            }
        }
    }

    /**
     * Only a breadcrumb and a log entry are written here. This listener does not start setup again
     * or reconnect.
     */
    override fun onBillingServiceDisconnected() {
        EventLoggers.billing.breadcrumb(
            "Store connection lost",
            Level.INFO,
            BillingBreadcrumbData(store = PurchaseStore.GOOGLE.apiName),
        )
        crashlyticsLog(
            "funName=BillingClientWrapper.$funName, BillingService отключен; " +
                "следующий API-вызов использует автоматическое переподключение",
            "MARKET_BILLING",
        )
    }
}
