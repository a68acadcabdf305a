/*
 * Drives in-app purchases from the store launch through backend verification to completion at the
 * store, with a persistent queue holding the state of each purchase. startPurchase reserves a
 * queue entry and opens the store sheet, and it deletes that entry again on every path where the
 * sheet did not start. Once start has run, each queue wake-up triggers drainQueue. Under a mutex,
 * drainQueue takes the next actionable entry, verifies it or completes it at the store, and writes
 * the resulting state back to the queue. It finally schedules one delayed drain for the earliest
 * retry time, and purchases whose verification fails are collected in a state flow until the UI
 * acknowledges them.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.norvavex.EventReporter.Level
import com.norvavex.EventReporter.breadcrumb
import com.norvavex.bronline.game.core.utils.BillingBreadcrumbData
import com.norvavex.bronline.game.core.utils.DateFormatter
import com.norvavex.bronline.game.core.utils.EventLoggers
import com.norvavex.bronline.game.core.utils.PurchaseEventDetails
import com.norvavex.bronline.game.core.utils.contexed
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.launcher.di.IoDispatcher
import com.norvavex.bronline.launcher.di.MainDispatcher
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A singleton, so the mutex, retry job and failure set are shared by every caller; the store
 * gateway is fetched through Provider.get on each use rather than stored.
 */
@Singleton
class PurchaseManager @Inject constructor(
    private val purchaseQueue: PurchaseQueue,
    private val purchaseVerifier: PurchaseVerifier,
    private val storeGatewayProvider: Provider<PurchaseStoreGateway>,
    @IoDispatcher ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * This handler only logs; together with the SupervisorJob below, a failing drain or resolve
     * coroutine is reported without cancelling the scope or its other children.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("BILLING", "PurchaseManager coroutine failed", throwable)
    }
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher + exceptionHandler)

    /**
     * Guards start so the wake-up collector is launched at most once, even if start is called
     * repeatedly or from several threads.
     */
    private val started = AtomicBoolean(false)
    /**
     * Serialises drainQueue, because wake-ups and the delayed retry job can both call it and only
     * one pass may read and update queue entries at a time.
     */
    private val processMutex = Mutex()
    /**
     * The pending delayed drain, if any; it is read and written only while processMutex is held.
     */
    private var retryJob: Job? = null

    /**
     * Ids of purchases whose verification failure should be shown; publishFailure adds them, and a
     * later successful verification or acknowledgeVerificationFailure removes them.
     */
    private val mutableVerificationFailures: MutableStateFlow<Set<PurchaseInternalId>> =
        MutableStateFlow(emptySet())

    /**
     * Each change replaces the whole set, so collectors receive a new Set value rather than a
     * mutated one.
     */
    val verificationFailures: StateFlow<Set<PurchaseInternalId>> =
        mutableVerificationFailures.asStateFlow()

    /**
     * Reports every outcome as a PurchaseStartResult instead of throwing, except for cancellation,
     * which is rethrown; the order is gateway check, queue reservation, then store launch.
     */
    suspend fun startPurchase(
        activity: FragmentActivity,
        spec: PurchaseIntentSpec
    ): PurchaseStartResult {
        val storeGateway = storeGatewayProvider.get()
        // A spec meant for a store other than the one the current gateway serves is refused before
        // anything is written to the queue.
        if (storeGateway.store != spec.store) {
            EventLoggers.billing.warning("Purchase start blocked") {
                context("details", PurchaseEventDetails(reason = "store_unavailable").contexed())
            }
            return PurchaseStartResult.StoreUnavailable
        }

        // A null result from beginPurchase is treated as another purchase already in progress; an
        // exception becomes Failed, and there is nothing to clean up because no entry exists yet.
        val purchase = try {
            purchaseQueue.beginPurchase(spec = spec)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops instead of receiving a
            // Failed result.
            throw error
        } catch (error: Exception) {
            EventLoggers.billing.error("Purchase start blocked") {
                context("details", PurchaseEventDetails(cause = error.toString()).contexed())
            }
            return PurchaseStartResult.Failed(error)
        }

        if (purchase == null) {
            EventLoggers.billing.warning("Purchase start blocked") {
                context("details", PurchaseEventDetails(reason = "purchase_in_progress").contexed())
            }
            return PurchaseStartResult.PurchaseInProgress
        }

        return try {
            // Opening the sheet runs on the main dispatcher because it uses the activity; from
            // here on a queued entry exists, so every outcome other than Started removes it.
            val launchResult = withContext(mainDispatcher) {
                storeGateway.openStorePurchase(activity, purchase)
            }

            when (launchResult) {
                StorePurchaseLaunchResult.Started -> {
                    EventLoggers.billing.breadcrumb(
                        "Store payment opening started",
                        Level.INFO,
                        BillingBreadcrumbData(purchase.internalId.value, purchase.store.apiName)
                    )
                    PurchaseStartResult.Started
                }
                // Deleting here ensures a launch that never started leaves no queued entry behind.
                StorePurchaseLaunchResult.StoreUnavailable -> {
                    purchaseQueue.delete(purchase)
                    EventLoggers.billing.error("Store payment opening failed") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(reason = "store_unavailable").contexed())
                    }
                    PurchaseStartResult.StoreUnavailable
                }
                is StorePurchaseLaunchResult.Failed -> {
                    purchaseQueue.delete(purchase)
                    EventLoggers.billing.error("Store payment opening failed") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = launchResult.cause.toString()).contexed())
                    }
                    PurchaseStartResult.Failed(launchResult.cause)
                }
            }
        } catch (error: CancellationException) {
            // The queued entry is removed even though the caller was cancelled
            withContext(NonCancellable) {
                // NonCancellable lets the suspending delete run even though this coroutine is
                // already cancelled; a failing delete is attached to the cancellation as a
                // suppressed exception rather than replacing it.
                try {
                    purchaseQueue.delete(purchase)
                } catch (cleanupError: Exception) {
                    error.addSuppressed(cleanupError)
                }
            }
            throw error
        } catch (error: Exception) {
            // A cleanup failure is kept as a suppressed exception on the original error, so the
            // returned Failed still carries the launch error as its cause.
            try {
                purchaseQueue.delete(purchase)
            } catch (cleanupError: Exception) {
                error.addSuppressed(cleanupError)
            }
            EventLoggers.billing.error("Store payment opening failed") {
                context("purchase", purchase.contexed())
                context("details", PurchaseEventDetails(cause = error.toString()).contexed())
            }
            PurchaseStartResult.Failed(error)
        }
    }

    fun start() {
        // compareAndSet switches false to true only for the first caller; every later call returns
        // immediately.
        if (!started.compareAndSet(false, true)) return

        scope.launch {
            // collect waits for drainQueue to return before it handles the next wake-up, so drains
            // started from this collector never overlap one another.
            purchaseQueue.wakeUps.collect {
                drainQueue()
            }
        }
    }

    /**
     * Only removes the id from the published set; the queued purchase itself is left unchanged.
     */
    fun acknowledgeVerificationFailure(internalId: PurchaseInternalId) {
        mutableVerificationFailures.update { current ->
            current - internalId
        }
    }

    // Hands the package codes by product id to the queue so parked Google receipts can be resolved.
    fun resolveParkedGooglePurchases(packageCodeByProductId: Map<String, String>) {
        // Launched on the manager's scope, so the call returns at once and any failure reaches
        // only the exception handler.
        scope.launch {
            purchaseQueue.resolveParkedGoogleReceipts(packageCodeByProductId)
        }
    }

    internal suspend fun drainQueue() {
        processMutex.withLock {
            // Any scheduled retry is cancelled because this pass reschedules from fresh queue
            // data; when the caller is the retry job itself, cancelling it would cancel this very
            // pass, so the identity check skips it.
            retryJob?.takeIf { it !== currentCoroutineContext()[Job] }?.cancel()
            retryJob = null

            // This snapshot only feeds the diagnostic counts below; the loop reads the queue again
            // with its own timestamp.
            val startedAt = nowEpochSeconds()
            val actionablePurchases = purchaseQueue.getActionablePurchases(startedAt)
            if (actionablePurchases.isNotEmpty()) {
                // Only aggregate counts go to Crashlytics; full rows are logged locally
                // outside release and stage builds.
                val statusCounts = actionablePurchases
                    .groupingBy { it.store }
                    .eachCount()
                val billingCounts = actionablePurchases
                    .groupingBy { it.billingVersion }
                    .eachCount()
                val stateCounts = actionablePurchases
                    .groupingBy { it.state }
                    .eachCount()
                // The log line carries only the total and count maps per store, billing version
                // and state, for example actionable=3, states={VERIFIED=1, VERIFICATION_RETRY=2}.
                crashlyticsLog(
                    buildString {
                        append("PurchaseManager: actionable=")
                        append(actionablePurchases.size)
                        append(", stores=")
                        append(statusCounts)
                        append(", billingVersions=")
                        append(billingCounts)
                        append(", states=")
                        append(stateCounts)
                    },
                    "BILLING"
                )
                // Full rows are serialised with Gson only in build types other than release and
                // stage.
                if (!isReleaseOrStageBuildType()) {
                    Log.d(
                        "BILLING",
                        "PurchaseManager: actionablePurchases=${Gson().toJson(actionablePurchases)}"
                    )
                }
            }

            // now is refreshed after each purchase and passed to that purchase's handler, which
            // computes retry times from it.
            var now = nowEpochSeconds()
            var purchase = purchaseQueue.getNextActionable(now)

            // Each iteration handles one purchase and then asks the queue again, so entries that
            // become actionable during the pass are picked up without another wake-up.
            while (purchase != null) {
                // Verification states go to verify, while VERIFIED and FINALIZATION_RETRY go
                // straight to store completion; any other state is only logged and left as it is.
                when (purchase.state) {
                    PurchaseState.READY_TO_VERIFY,
                    PurchaseState.VERIFICATION_RETRY -> verify(purchase, now)

                    PurchaseState.VERIFIED,
                    PurchaseState.FINALIZATION_RETRY -> completeAfterVerification(purchase, now)

                    else -> EventLoggers.billing.error("Unexpected purchase status") {
                        context("purchase", requireNotNull(purchase).contexed())
                    }
                }

                now = nowEpochSeconds()
                purchase = purchaseQueue.getNextActionable(now)
            }

            // Scheduling runs while the lock is still held, so no concurrent drain can cancel or
            // overwrite retryJob before the new job is stored.
            scheduleNextRetry()
        }
    }

    /**
     * Asks the verifier about one purchase and maps each of the four results to a persisted queue
     * state and a change to the failure set; the breadcrumb's attemptCount is the 1-based number
     * of this attempt.
     */
    private suspend fun verify(purchase: QueuedPurchase, now: Long) {
        EventLoggers.billing.breadcrumb(
            "Purchase verification started",
            Level.INFO,
            BillingBreadcrumbData(
                purchase.internalId.value,
                purchase.store.apiName,
                attemptCount = purchase.verificationAttemptCount + 1
            )
        )

        when (val result = purchaseVerifier.verify(purchase)) {
            PurchaseVerificationResult.Success -> {
                // The failure is cleared before persisting, so a purchase previously published as
                // failed leaves the set even if the VERIFIED write fails.
                clearFailure(purchase.internalId)

                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.VERIFIED,
                    verificationAttemptCount = 0
                )

                // Without a persisted VERIFIED state the entry keeps its old state, so store
                // completion is not attempted in this call.
                if (!persisted) {
                    crashlyticsRecordNewException(
                        "PurchaseManager: failed to persist VERIFIED, internalId=${purchase.internalId}",
                        "BILLING"
                    )
                    return
                }

                EventLoggers.billing.breadcrumb(
                    "Purchase verification passed",
                    Level.INFO,
                    BillingBreadcrumbData(
                        purchase.internalId.value,
                        purchase.store.apiName,
                        backendOrderId = purchase.storeOperationId
                    )
                )

                // The bridge is called only for DONATE2 purchases, after VERIFIED is stored and
                // before store completion.
                if (purchase.billingVersion == BillingApiVersion.DONATE2) {
                    Donate2BillingBridge.deliverDonate2PurchaseSuccess(purchase.store.apiName)
                }
                // The local object still carries the state, counter, retry time and error it was
                // read with, so a copy holding what was just persisted is passed on.
                completeAfterVerification(
                    purchase = purchase.copy(
                        state = PurchaseState.VERIFIED,
                        verificationAttemptCount = 0,
                        nextAttemptAt = null,
                        lastError = null
                    ),
                    now = now
                )
            }

            is PurchaseVerificationResult.Retryable -> {
                logVerificationFailure(purchase, result.error)
                // Example: a non-DONATE2 purchase read with verificationAttemptCount 1 becomes
                // attempt 2, is stored as VERIFICATION_RETRY due at now + 30 seconds, and reaches
                // maxAttempts.
                val attempts = purchase.verificationAttemptCount + 1
                val nextActionableAt = now + VERIFICATION_RETRY_DELAY_SECONDS
                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.VERIFICATION_RETRY,
                    verificationAttemptCount = attempts,
                    nextActionableAt = nextActionableAt,
                    error = result.error
                )

                if (persisted) {
                    EventLoggers.billing.warning("Purchase verification retrying") {
                        fingerprint("Purchase verification retrying", purchase.internalId.value)
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = result.error).contexed())
                        extra("attempt", attempts)
                    }
                }

                // maxAttempts does not stop retries; it only marks the attempt at which the error
                // is escalated and the failure is published.
                val maxAttempts = when (purchase.billingVersion) {
                    BillingApiVersion.DONATE2 -> 3
                    else -> 2
                }
                // Because the check is equality, later attempts publish nothing new, so an id
                // acknowledged after attempt 2 stays out of the set; publishing here happens
                // whether or not the retry state was persisted.
                if (attempts == maxAttempts) {
                    EventLoggers.billing.error("Purchase verification retrying") {
                        fingerprint("Purchase verification retrying", purchase.internalId.value)
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = result.error).contexed())
                        extra("attempt", attempts)
                    }
                    publishFailure(purchase)
                }
            }

            is PurchaseVerificationResult.PermanentFailure -> {
                logVerificationFailure(purchase, result.error)
                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.REJECTED,
                    nextActionableAt = null,
                    error = result.error
                )
                if (persisted) {
                    EventLoggers.billing.error("Purchase verification rejected") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = result.error).contexed())
                    }
                    // The store-side rejection happens only when REJECTED was stored and the
                    // current gateway serves the purchase's store.
                    val storeGateway = storeGatewayProvider.get()
                    if (storeGateway.store == purchase.store) {
                        EventLoggers.billing.debug("Store purchase rejection started") {
                            context("purchase", purchase.contexed())
                        }
                        storeGateway.rejectPurchase(purchase)
                    }
                }
                // Unlike in the Unresolved branch, the failure is published even when the REJECTED
                // write failed.
                publishFailure(purchase)
            }

            is PurchaseVerificationResult.Unresolved -> {
                logVerificationFailure(purchase, result.error)
                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.UNRESOLVED,
                    nextActionableAt = null,
                    error = result.error
                )
                if (persisted) {
                    EventLoggers.billing.error("Purchase verification still pending") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = result.error).contexed())
                    }
                    // UNRESOLVED gets no next attempt time, and the failure is published only when
                    // that write succeeded.
                    publishFailure(purchase)
                }
            }
        }
    }

    /**
     * Finishes a verified purchase at the store and removes it from the queue on success; other
     * outcomes are written back as FINALIZATION_RETRY or UNRESOLVED.
     */
    private suspend fun completeAfterVerification(purchase: QueuedPurchase, now: Long) {
        EventLoggers.billing.breadcrumb(
            "Purchase completion started",
            Level.INFO,
            BillingBreadcrumbData(
                purchase.internalId.value,
                purchase.store.apiName,
                attemptCount = purchase.finalizationAttemptCount + 1
            )
        )

        val storeGateway = storeGatewayProvider.get()
        // A gateway that serves a different store is treated as a retryable error rather than a
        // final one, so the purchase waits in FINALIZATION_RETRY.
        val completionResult = if (storeGateway.store == purchase.store) {
            storeGateway.completeAfterVerification(purchase)
        } else {
            StorePurchaseCompletionResult.Retryable(
                error = "Purchase store gateway is unavailable for ${purchase.store.apiName}"
            )
        }

        when (completionResult) {
            StorePurchaseCompletionResult.Success -> {
                // The "Purchase completed" event is logged only if the queue reports that the row
                // was actually deleted.
                val deleted = purchaseQueue.delete(purchase)
                if (deleted) {
                    EventLoggers.billing.info("Purchase completed") {
                        context("purchase", purchase.contexed())
                    }
                }
            }

            is StorePurchaseCompletionResult.Retryable -> {
                // Example: finalizationAttemptCount 0 gives attempt 1, due again at now + 30
                // seconds; this class puts no cap on finalization attempts.
                val attempts = purchase.finalizationAttemptCount + 1
                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.FINALIZATION_RETRY,
                    finalizationAttemptCount = attempts,
                    nextActionableAt = now + FINALIZATION_RETRY_DELAY_SECONDS,
                    error = completionResult.error
                )
                if (persisted) {
                    EventLoggers.billing.warning("Purchase completion retry scheduled") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = completionResult.error).contexed())
                        extra("attempt", purchase.finalizationAttemptCount + 1)
                    }
                }
            }

            is StorePurchaseCompletionResult.Unresolved -> {
                // The counter is still advanced, so the stored count includes this last try.
                val attempts = purchase.finalizationAttemptCount + 1
                val persisted = purchaseQueue.updateProcessingState(
                    purchase = purchase,
                    state = PurchaseState.UNRESOLVED,
                    finalizationAttemptCount = attempts,
                    error = completionResult.error
                )

                if (persisted) {
                    EventLoggers.billing.error("Purchase completion still pending") {
                        context("purchase", purchase.contexed())
                        context("details", PurchaseEventDetails(cause = completionResult.error).contexed())
                    }
                }

                // Recorded on every Unresolved result, whether or not the write succeeded, and it
                // includes the store operation id.
                crashlyticsRecordNewException(
                    "PurchaseManager: store finalization unresolved, store=${purchase.store.apiName}, " +
                        "internalId=${purchase.internalId}, purchaseId=${purchase.storeOperationId}, " +
                        "error=${completionResult.error}",
                    "BILLING"
                )
            }
        }
    }

    /**
     * Starts at most one delayed drain, aimed at the queue's earliest retry time; with none, no
     * job starts and retryJob stays null from drainQueue.
     */
    private suspend fun scheduleNextRetry() {
        val nextRetryAt = purchaseQueue.getEarliestRetryAt()
        if (nextRetryAt != null) {
            // Retry times are compared in seconds, while delay takes milliseconds. A retry due at
            // 1000 with now 970 waits 30000 ms, and a time already past is clamped to 0.
            val delayMillis = (nextRetryAt - nowEpochSeconds())
                .coerceAtLeast(0L) * 1000L

            // The job's drainQueue waits on processMutex, which the current pass holds until it
            // returns.
            retryJob = scope.launch {
                delay(delayMillis)
                drainQueue()
            }
        }
    }

    /**
     * Because the ids form a set, publishing the same id again leaves the set unchanged.
     */
    private fun publishFailure(purchase: QueuedPurchase) {
        mutableVerificationFailures.update { current ->
            current + purchase.internalId
        }
    }

    private fun clearFailure(internalId: PurchaseInternalId) {
        mutableVerificationFailures.update { current ->
            current - internalId
        }
    }

    /**
     * Called by every non-success verification branch before that branch writes its new state.
     */
    private fun logVerificationFailure(purchase: QueuedPurchase, error: String) {
        crashlyticsRecordNewException(
            "PurchaseManager: backend verification failed, internalId=${purchase.internalId}, $error",
            "BILLING"
        )
    }

    /**
     * All timestamps this class passes to or compares with the queue come from this value.
     */
    private fun nowEpochSeconds(): Long = DateFormatter.unixEpochSeconds(System.currentTimeMillis())

    private companion object {
        // Both retry delays are 30 seconds, added to now when an entry is put into a retry state.
        private const val VERIFICATION_RETRY_DELAY_SECONDS = 30L
        private const val FINALIZATION_RETRY_DELAY_SECONDS = 30L
    }
}
