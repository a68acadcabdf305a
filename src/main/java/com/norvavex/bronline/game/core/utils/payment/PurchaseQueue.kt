/*
 * Keeps a Room-backed queue of purchases and matches store receipts to the purchase intents saved
 * before them. beginPurchase saves a PENDING_STORE row in a transaction that first ages old
 * pending rows and prunes old rows. recordReceipt sends each receipt by store to reconciliation. A
 * matched row moves to READY_TO_VERIFY; otherwise recovery inserts a new row built from the
 * receipt. Processing code reads actionable rows and changes them through updateProcessingState
 * and delete, which apply only while the row still has the state the caller read. Each time a row
 * becomes ready to verify, a Unit goes out on wakeUps so subscribers check the queue again.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.app.Application
import androidx.room.withTransaction
import com.norvavex.EventReporter.Level
import com.norvavex.EventReporter.breadcrumb
import com.norvavex.bronline.analytics.AnalyticEngineAdjust
import com.norvavex.bronline.analytics.AnalyticEngineYandexAppMetrica
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.analytics.AnalyticsTtclidStorageProvider
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.utils.BillingBreadcrumbData
import com.norvavex.bronline.game.core.utils.DateFormatter
import com.norvavex.bronline.game.core.utils.EventLoggers
import com.norvavex.bronline.game.core.utils.PurchaseEventDetails
import com.norvavex.bronline.game.core.utils.contexed
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.getClientMarketId
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.model.StorePurchaseReceipt
import com.norvavex.bronline.launcher.database.PurchaseDatabase
import com.norvavex.bronline.launcher.database.PurchaseQueueDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A singleton, so every caller shares one database handle and one wake-up flow.
 */
@Singleton
class PurchaseQueue @Inject constructor(
    private val application: Application,
    private val database: PurchaseDatabase,
    private val dao: PurchaseQueueDao,
    private val appMetricaEngine: AnalyticEngineYandexAppMetrica,
    private val analyticsFirebaseIdsProvider: AnalyticsFirebaseIdsProvider,
    private val ttclidStorage: AnalyticsTtclidStorageProvider,
    private val adjustEngine: AnalyticEngineAdjust,
) {
    private companion object {
        /**
         * Expected states passed to markUnresolved when older Google intents are superseded by the
         * one a receipt was matched to.
         */
        val GOOGLE_RECONCILABLE_STATES = setOf(
            PurchaseState.PENDING_STORE,
            PurchaseState.AWAITING_STORE,
        )
        /**
         * States an order-id-matched RuStore row must be in before receipt data may overwrite it;
         * token-matched rows skip this check.
         */
        val RUSTORE_RECONCILABLE_STATES = setOf(
            PurchaseState.PENDING_STORE,
            PurchaseState.AWAITING_STORE,
        )
        /**
         * States markUnresolved may move to UNRESOLVED on a RuStore conflict; unlike the
         * reconcilable set it also covers rows already in verification.
         */
        val RUSTORE_CONFLICT_MUTABLE_STATES = setOf(
            PurchaseState.PENDING_STORE,
            PurchaseState.AWAITING_STORE,
            PurchaseState.READY_TO_VERIFY,
            PurchaseState.VERIFICATION_RETRY,
        )

        /**
         * Seven days (604800 seconds), subtracted from a new intent's createdAt to give the cutoff
         * for deleteExpiredTerminalPurchases.
         */
        const val PURCHASE_RETENTION_SECONDS = 604800L

        /**
         * Thirty minutes (1800 seconds); for an intent created at 10000, rows created before 8200
         * are passed to markExpiredPendingAsAwaiting.
         */
        const val PURCHASE_BLOCKING_TTL_SECONDS = 1800L
        /**
         * The value dao.insert returns when no row was written; recovery then falls back to the
         * row already stored under the same token.
         */
        const val INSERT_FAILED = -1L
    }

    // Starts with one pending wake-up so that subscribers check the queue immediately.
    private val mutableWakeUps = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
    ).apply { tryEmit(Unit) }

    /**
     * Read-only view of the wake-up signal; with replay of 1, a subscriber that joins late still
     * gets the last pending wake-up.
     */
    val wakeUps: SharedFlow<Unit> = mutableWakeUps.asSharedFlow()

    /**
     * Returns the saved intent, or null when a blocking Google purchase exists for the same
     * product or the insert was rejected.
     */
    suspend fun beginPurchase(spec: PurchaseIntentSpec): QueuedPurchase? {
        val purchase = createPurchase(
            internalId = PurchaseInternalId.create(),
            store = spec.store,
            billingVersion = spec.billingVersion,
            state = PurchaseState.PENDING_STORE,
            packageCode = spec.packageCode,
            productId = spec.productId,
            createdAt = DateFormatter.unixEpochSeconds(System.currentTimeMillis()),
            priceMicros = spec.priceMicros,
            currency = spec.currency,
            bc = spec.bc,
        )
        // Aging and pruning run in the same transaction as the blocking count and the insert, so
        // the count sees rows that were just aged or deleted.
        val inserted = database.withTransaction {
            dao.markExpiredPendingAsAwaiting(
                store = purchase.store,
                createdBefore = purchase.createdAt - PURCHASE_BLOCKING_TTL_SECONDS,
            )
            dao.deleteExpiredTerminalPurchases(
                store = purchase.store,
                createdBefore = purchase.createdAt - PURCHASE_RETENTION_SECONDS,
            )
            // Only Google intents are checked for blocking rows with the same productId; RuStore
            // intents go straight to the insert.
            val blockedByGoogleStore = purchase.store == PurchaseStore.GOOGLE &&
                dao.countBlockingGooglePurchases(purchase.productId) > 0
            // Leaving the lambda with false still commits the aging and pruning done above; only
            // the insert is skipped.
            if (blockedByGoogleStore) return@withTransaction false
            dao.insert(purchase) != INSERT_FAILED
        }
        // Null tells the caller that no intent row exists for this request.
        if (!inserted) return null
        EventLoggers.billing.breadcrumb(
            "Purchase request saved",
            Level.INFO,
            BillingBreadcrumbData(
                purchaseIntentId = purchase.internalId.value,
                store = purchase.store.apiName,
            ),
        )
        return purchase
    }

    /**
     * When alreadyProcessed is true the store-specific reconciliation is skipped, but the lookup
     * and logging below still run. Otherwise result is "ready", "deferred" or "unresolved", as
     * returned by the store-specific recorders.
     */
    suspend fun recordReceipt(
        receipt: StorePurchaseReceipt,
        alreadyProcessed: Boolean = false,
    ) {
        val result = if (alreadyProcessed) {
            "already_processed"
        } else {
            when (receipt.store) {
                PurchaseStore.GOOGLE -> recordGoogleReceipt(receipt)
                PurchaseStore.RUSTORE -> recordRustoreReceipt(receipt)
            }
        }
        crashlyticsLog(
            message = "PurchaseQueue: store=${receipt.store.apiName}, result=$result",
            tag = "BILLING",
        )
        // Read after recording so the log holds the row that reconciliation or recovery left
        // behind. It is null when nothing is stored under this token, as after a "deferred" caused
        // by a missing price.
        val purchase = dao.getByVerificationToken(
            store = receipt.store,
            verificationToken = receipt.verificationToken,
        )
        EventLoggers.billing.debug("Payment record saved") {
            purchase?.let { context("purchase", it.contexed()) }
            context("receipt", receipt.contexed())
            context("details", PurchaseEventDetails(result = result).contexed())
        }
        when (result) {
            "already_processed" -> {
                EventLoggers.billing.breadcrumb(
                    "Payment record already processed",
                    Level.INFO,
                    BillingBreadcrumbData(
                        purchaseIntentId = purchase?.internalId?.value,
                        store = receipt.store.apiName,
                    ),
                )
            }

            "ready" -> {
                EventLoggers.billing.breadcrumb(
                    "Payment record ready",
                    Level.INFO,
                    BillingBreadcrumbData(
                        purchaseIntentId = purchase?.internalId?.value,
                        store = receipt.store.apiName,
                    ),
                )
            }

            "deferred" -> {
                EventLoggers.billing.breadcrumb(
                    "Payment record processing postponed",
                    Level.INFO,
                    BillingBreadcrumbData(
                        purchaseIntentId = purchase?.internalId?.value,
                        store = receipt.store.apiName,
                    ),
                )
            }

            else -> {
                EventLoggers.billing.warning("Payment record needs further processing") {
                    purchase?.let { context("purchase", it.contexed()) }
                    context("receipt", receipt.contexed())
                    context("details", PurchaseEventDetails(result = result).contexed())
                }
            }
        }
    }

    /**
     * Which rows count as actionable at the given time, and their order, is decided by the DAO
     * query.
     */
    suspend fun getActionablePurchases(nowEpochSeconds: Long): List<QueuedPurchase> =
        dao.getActionablePurchases(nowEpochSeconds)

    suspend fun getNextActionable(nowEpochSeconds: Long): QueuedPurchase? =
        dao.getNextActionable(nowEpochSeconds)

    suspend fun getEarliestRetryAt(): Long? = dao.getEarliestRetryAt()

    /**
     * Optimistic update: the DAO gets the snapshot's state as expectedState, so nothing changes if
     * another path already moved or removed the row. Attempt counters default to the snapshot's
     * values. nextActionableAt and error are passed as null unless given.
     */
    suspend fun updateProcessingState(
        purchase: QueuedPurchase,
        state: PurchaseState,
        verificationAttemptCount: Int = purchase.verificationAttemptCount,
        finalizationAttemptCount: Int = purchase.finalizationAttemptCount,
        nextActionableAt: Long? = null,
        error: String? = null,
    ): Boolean {
        val updated = dao.updateProcessingState(
            internalId = purchase.internalId,
            expectedState = purchase.state,
            state = state,
            verificationAttemptCount = verificationAttemptCount,
            finalizationAttemptCount = finalizationAttemptCount,
            nextAttemptAt = nextActionableAt,
            lastError = error,
        ) > 0
        // A lost race leaves the row as is, is logged at debug level with the intended target
        // state, and returns false.
        if (!updated) {
            EventLoggers.billing.debug("Purchase status change skipped") {
                context("purchase", purchase.contexed())
                context("details", PurchaseEventDetails(result = "target_state=${state.value}").contexed())
            }
        }
        return updated
    }

    /**
     * Deletes only while the row still has the snapshot's state; returns false when it was changed
     * or removed in between.
     */
    suspend fun delete(purchase: QueuedPurchase): Boolean {
        val deleted = dao.deleteByInternalIdAndState(
            internalId = purchase.internalId,
            expectedState = purchase.state,
        ) > 0
        if (!deleted) {
            EventLoggers.billing.debug("Purchase status change skipped") {
                context("purchase", purchase.contexed())
                context("details", PurchaseEventDetails(result = "delete").contexed())
            }
        }
        return deleted
    }

    /**
     * A Reconciled result means "ready" even when the token was already stored and nothing
     * changed; any other result goes to recovery.
     */
    private suspend fun recordGoogleReceipt(receipt: StorePurchaseReceipt): String {
        val reconciliation = reconcileGoogleReceipt(receipt)
        if (reconciliation is GoogleReceiptReconciliation.Reconciled) return "ready"
        return recoverGoogleReceipt(receipt)
    }

    private suspend fun reconcileGoogleReceipt(receipt: StorePurchaseReceipt): GoogleReceiptReconciliation {
        // Throws IllegalArgumentException if a non-Google receipt reaches this path.
        require(receipt.store == PurchaseStore.GOOGLE)
        val reconciliation = database.withTransaction {
            val existing = dao.getByVerificationToken(receipt.store, receipt.verificationToken)
            // A stored row with this token means the receipt was matched earlier, so nothing is
            // written and no wake-up is sent.
            if (existing != null) return@withTransaction GoogleReceiptReconciliation.Reconciled(queueBecameActionable = false)

            val candidates = dao.getGoogleReconciliationCandidates(receipt.productId)
            if (candidates.isEmpty()) return@withTransaction GoogleReceiptReconciliation.Unmatched

            // The newest intent wins, and ties on createdAt go to the larger internalId value. For
            // rows ("a", 100) and ("b", 200), "b" is chosen and "a" is superseded.
            val selected = candidates.maxWith(
                compareBy<QueuedPurchase> { it.createdAt }.thenBy { it.internalId.value },
            )
            // Superseded candidates are marked unresolved only while they are still PENDING_STORE
            // or AWAITING_STORE, and the ambiguity is reported as a non-fatal exception.
            if (candidates.size > 1) {
                val superseded = candidates.map { it.internalId } - selected.internalId
                dao.markUnresolved(
                    internalIds = superseded,
                    expectedStates = GOOGLE_RECONCILABLE_STATES.toList(),
                    lastError = "Superseded by Google purchase intent ${selected.internalId.value}",
                )
                crashlyticsRecordNewException(
                    exceptionMessage = "PurchaseQueue: ambiguous Google correlation, " +
                        "productId=${receipt.productId}, " +
                        "selected=${selected.internalId.value}, " +
                        "superseded=$superseded",
                    tag = "MARKET_BILLING",
                )
            }

            // Attaches the receipt's token and purchase time to the chosen intent and makes it
            // ready to verify.
            val updated = selected.copy(
                state = PurchaseState.READY_TO_VERIFY,
                verificationToken = receipt.verificationToken,
                purchasedAt = receipt.purchasedAt,
            )
            // Zero changed rows means the update did not apply. The receipt is then treated as
            // unmatched and goes on to recovery.
            if (dao.update(updated) == 0) {
                GoogleReceiptReconciliation.Unmatched
            } else {
                GoogleReceiptReconciliation.Reconciled(queueBecameActionable = true)
            }
        }
        // Emitted after the transaction returns, and only when a row actually moved to
        // READY_TO_VERIFY.
        if (reconciliation is GoogleReceiptReconciliation.Reconciled &&
            reconciliation.queueBecameActionable
        ) {
            mutableWakeUps.tryEmit(Unit)
        }
        return reconciliation
    }

    /**
     * Each map entry calls requeueParkedGoogleReceipts with its productId and packageCode, and the
     * changed-row counts are summed. An empty map or a total of zero sends no log, wake-up or
     * breadcrumb.
     */
    suspend fun resolveParkedGoogleReceipts(packageCodeByProductId: Map<String, String>) {
        val queued = packageCodeByProductId.entries.sumOf { (productId, packageCode) ->
            dao.requeueParkedGoogleReceipts(productId, packageCode)
        }
        if (queued > 0) {
            crashlyticsLog(
                message = "PurchaseQueue: parked Google receipts requeued, count=$queued",
                tag = "MARKET_BILLING",
            )
            mutableWakeUps.tryEmit(Unit)
            EventLoggers.billing.breadcrumb(
                "Postponed payment records queued again",
                Level.INFO,
                BillingBreadcrumbData(
                    store = PurchaseStore.GOOGLE.apiName,
                    count = queued.toLong(),
                ),
            )
        }
    }

    private suspend fun recoverGoogleReceipt(receipt: StorePurchaseReceipt): String {
        // Recovery needs the product in BillingInfo.billingObj. Otherwise the receipt is stored as
        // UNRESOLVED and reported.
        val product = BillingInfo.billingObj.firstOrNull { it.product.productId == receipt.productId }
        if (product == null) {
            persistUnresolved(
                receipt = receipt,
                error = "Recovered Google productId is absent from the legacy catalog and has no persisted Donate2 intent",
            )
            crashlyticsRecordNewException(
                exceptionMessage = "PurchaseQueue: unclassified Google purchase, productId=${receipt.productId}",
                tag = "MARKET_BILLING",
            )
            return "unresolved"
        }
        // Without a price nothing is written, so a later call with the same receipt runs
        // reconciliation and recovery again.
        if (receipt.priceMicros == null) return "deferred"

        // Recovered Google rows use the LEGACY billing version and take bc from the catalog
        // entry's oldPrice.
        val purchase = createRecoveredPurchase(
            receipt = receipt,
            billingVersion = BillingApiVersion.LEGACY,
            state = PurchaseState.READY_TO_VERIFY,
            bc = product.oldPrice,
        )
        // insertRecoveredPurchase returns either the new row or the one already stored under the
        // token; "deferred" only when neither exists.
        return if (insertRecoveredPurchase(purchase) != null) "ready" else "deferred"
    }

    private suspend fun recordRustoreReceipt(receipt: StorePurchaseReceipt): String {
        val reconciliation = reconcileRustoreReceipt(receipt)
        if (reconciliation is RustoreReceiptReconciliation.Reconciled) return "ready"
        // A conflict is reported with its reason code and returns "unresolved" without trying
        // recovery.
        if (reconciliation is RustoreReceiptReconciliation.Unresolved) {
            crashlyticsRecordNewException(
                exceptionMessage = "PurchaseQueue: unresolved RuStore purchase, " +
                    "internalId=${reconciliation.internalId.value}, " +
                    "productId=${receipt.productId}, " +
                    "reason=${reconciliation.reasonCode}",
                tag = "RUSTORE_BILLING",
            )
            return "unresolved"
        }
        return recoverRustoreReceipt(receipt)
    }

    /**
     * Tries the verification token first and then the orderId read as an internalId.
     * requireNotNull throws IllegalArgumentException when the receipt has no storePurchaseId.
     */
    private suspend fun reconcileRustoreReceipt(receipt: StorePurchaseReceipt): RustoreReceiptReconciliation {
        require(receipt.store == PurchaseStore.RUSTORE)
        val storePurchaseId = requireNotNull(receipt.storePurchaseId)
        val reconciliation = database.withTransaction {
            val byToken = dao.getByVerificationToken(receipt.store, receipt.verificationToken)
            if (byToken != null) {
                // A token match only checks for conflicts (updateFromStore false), because the row
                // already holds this receipt's data.
                return@withTransaction reconcileExistingRustorePurchase(
                    existing = byToken,
                    receipt = receipt,
                    storePurchaseId = storePurchaseId,
                    updateFromStore = false,
                )
            }

            // A null or blank orderId cannot name an intent, so the receipt is unmatched and goes
            // to recovery.
            val orderId = receipt.orderId?.takeIf { it.isNotBlank() }
                ?: return@withTransaction RustoreReceiptReconciliation.Unmatched
            val existing = dao.getByInternalId(
                store = receipt.store,
                internalId = PurchaseInternalId(orderId),
            ) ?: return@withTransaction RustoreReceiptReconciliation.Unmatched

            reconcileExistingRustorePurchase(
                existing = existing,
                receipt = receipt,
                storePurchaseId = storePurchaseId,
                updateFromStore = true,
            )
        }
        if (reconciliation is RustoreReceiptReconciliation.Reconciled &&
            reconciliation.queueBecameActionable
        ) {
            mutableWakeUps.tryEmit(Unit)
        }
        return reconciliation
    }

    /**
     * Returns Unresolved on a conflict, Unmatched when the write changes no row, and Reconciled
     * otherwise.
     */
    private suspend fun reconcileExistingRustorePurchase(
        existing: QueuedPurchase,
        receipt: StorePurchaseReceipt,
        storePurchaseId: String,
        updateFromStore: Boolean,
    ): RustoreReceiptReconciliation {
        // Checks run in order and the first match wins. For an existing row "X" and a receipt with
        // orderId "Y" the reason is order_id_mismatch, even if the productIds also differ. A null
        // receipt orderId or null stored ids skip their check.
        val conflict = when {
            receipt.orderId != null && receipt.orderId != existing.internalId.value ->
                "order_id_mismatch" to
                    "RuStore orderId mismatch: expected=${existing.internalId.value}, actual=${receipt.orderId}"

            existing.productId != receipt.productId ->
                "product_id_mismatch" to
                    "RuStore productId mismatch: expected=${existing.productId}, actual=${receipt.productId}"

            existing.storeOperationId != null && existing.storeOperationId != storePurchaseId ->
                "purchase_id_mismatch" to
                    "RuStore purchaseId mismatch: expected=${existing.storeOperationId}, actual=$storePurchaseId"

            existing.verificationToken != null &&
                existing.verificationToken != receipt.verificationToken ->
                "invoice_id_mismatch" to
                    "RuStore invoiceId mismatch: " +
                    "expected=${existing.verificationToken}, actual=${receipt.verificationToken}"

            // A row already UNRESOLVED gives reason "unresolved" with its stored lastError when
            // one exists, otherwise "already_unresolved".
            existing.state == PurchaseState.UNRESOLVED ->
                (existing.lastError?.let { "unresolved" } ?: "already_unresolved") to
                    (existing.lastError ?: "RuStore purchase is already unresolved")

            // The state limit applies only to order-id matches, which are about to be overwritten
            // by receipt data.
            updateFromStore && existing.state !in RUSTORE_RECONCILABLE_STATES ->
                "invalid_state" to
                    "RuStore purchase cannot be reconciled from state ${existing.state.value}"

            else -> null
        }
        // The row is moved to UNRESOLVED only if it is still in one of the conflict-mutable
        // states, and the reason code goes back to the caller for reporting.
        if (conflict != null) {
            dao.markUnresolved(
                internalIds = listOf(existing.internalId),
                expectedStates = RUSTORE_CONFLICT_MUTABLE_STATES.toList(),
                lastError = conflict.second,
            )
            return RustoreReceiptReconciliation.Unresolved(
                internalId = existing.internalId,
                reasonCode = conflict.first,
            )
        }
        // A token match with no conflict counts as reconciled, with nothing written and no
        // wake-up.
        if (!updateFromStore) {
            return RustoreReceiptReconciliation.Reconciled(queueBecameActionable = false)
        }

        // Stored price and currency are kept; the receipt only fills them in when they are null.
        val updated = existing.copy(
            state = PurchaseState.READY_TO_VERIFY,
            verificationToken = receipt.verificationToken,
            storeOperationId = storePurchaseId,
            purchasedAt = receipt.purchasedAt,
            priceMicros = existing.priceMicros ?: receipt.priceMicros,
            currency = existing.currency ?: receipt.currency,
        )
        // Zero changed rows gives Unmatched, so the caller falls back to recovery.
        return if (dao.update(updated) == 0) {
            RustoreReceiptReconciliation.Unmatched
        } else {
            RustoreReceiptReconciliation.Reconciled(queueBecameActionable = true)
        }
    }

    /**
     * Unlike Google recovery there is no missing-price check, and bc is always 0.
     */
    private suspend fun recoverRustoreReceipt(receipt: StorePurchaseReceipt): String {
        val product = BillingInfo.billingObj.firstOrNull { it.product.productId == receipt.productId }
        if (product == null) {
            persistUnresolved(
                receipt = receipt,
                error = "Recovered RuStore productId is absent from the legacy catalog and has no persisted Donate2 intent",
            )
            crashlyticsRecordNewException(
                exceptionMessage = "PurchaseQueue: unclassified RuStore purchase, " +
                    "productId=${receipt.productId}, " +
                    "orderId=${receipt.orderId}, " +
                    "purchaseId=${receipt.storePurchaseId}",
                tag = "RUSTORE_BILLING",
            )
            return "unresolved"
        }

        val purchase = createRecoveredPurchase(
            receipt = receipt,
            billingVersion = BillingApiVersion.LEGACY,
            state = PurchaseState.READY_TO_VERIFY,
            bc = 0,
        )
        return if (insertRecoveredPurchase(purchase) != null) "ready" else "deferred"
    }

    /**
     * Stores the receipt as UNRESOLVED with no billing version. If a row with this token already
     * exists, the insert result is ignored and that row is left as is.
     */
    private suspend fun persistUnresolved(receipt: StorePurchaseReceipt, error: String) {
        val purchase = createRecoveredPurchase(
            receipt = receipt,
            billingVersion = null,
            state = PurchaseState.UNRESOLVED,
            bc = 0,
            lastError = error,
        )
        insertRecoveredPurchase(purchase)
    }

    /**
     * Inserts a row rebuilt from a receipt and returns it, or returns the row already stored under
     * the same token. It returns null when the insert is rejected and no such row exists. Both
     * require calls throw IllegalArgumentException, for a PENDING_STORE state or a missing token.
     */
    private suspend fun insertRecoveredPurchase(purchase: QueuedPurchase): QueuedPurchase? {
        require(purchase.state != PurchaseState.PENDING_STORE)
        val verificationToken = requireNotNull(purchase.verificationToken)
        // Set inside the transaction lambda so the wake-up below fires only for a row this call
        // actually wrote.
        var inserted = false
        val result = database.withTransaction {
            if (dao.insert(purchase) != INSERT_FAILED) {
                inserted = true
                purchase
            } else {
                dao.getByVerificationToken(
                    store = purchase.store,
                    verificationToken = verificationToken,
                )
            }
        }
        // UNRESOLVED rows and rows found instead of inserted send no wake-up.
        if (inserted && purchase.state == PurchaseState.READY_TO_VERIFY) {
            mutableWakeUps.tryEmit(Unit)
        }
        return result
    }

    private fun createRecoveredPurchase(
        receipt: StorePurchaseReceipt,
        billingVersion: BillingApiVersion?,
        state: PurchaseState,
        bc: Int,
        lastError: String? = null,
    ): QueuedPurchase {
        val purchasedAt = receipt.purchasedAt
        // A non-blank orderId becomes the internalId, which lets a later RuStore receipt find this
        // row by orderId; otherwise a fresh id is made.
        val recoveredInternalId = receipt.orderId
            ?.takeIf { it.isNotBlank() }
            ?.let(::PurchaseInternalId)
            ?: PurchaseInternalId.create()
        return createPurchase(
            internalId = recoveredInternalId,
            store = receipt.store,
            billingVersion = billingVersion,
            state = state,
            packageCode = null,
            verificationToken = receipt.verificationToken,
            storeOperationId = receipt.storePurchaseId,
            productId = receipt.productId,
            createdAt = purchasedAt ?: DateFormatter.unixEpochSeconds(System.currentTimeMillis()),
            purchasedAt = purchasedAt,
            priceMicros = receipt.priceMicros,
            currency = receipt.currency,
            bc = bc,
            lastError = lastError,
        )
    }

    /**
     * Builds a row that also takes the nickname, server and account ids from preferences, and the
     * analytics and market identifiers from their providers, each read once at creation.
     */
    private fun createPurchase(
        internalId: PurchaseInternalId,
        store: PurchaseStore,
        billingVersion: BillingApiVersion?,
        state: PurchaseState,
        packageCode: String?,
        verificationToken: String? = null,
        storeOperationId: String? = null,
        productId: String,
        createdAt: Long,
        purchasedAt: Long? = null,
        priceMicros: Long?,
        currency: String?,
        bc: Int,
        lastError: String? = null,
    ): QueuedPurchase {
        return QueuedPurchase(
            internalId = internalId,
            store = store,
            billingVersion = billingVersion,
            state = state,
            packageCode = packageCode,
            verificationToken = verificationToken,
            storeOperationId = storeOperationId,
            productId = productId,
            createdAt = createdAt,
            purchasedAt = purchasedAt,
            priceMicros = priceMicros,
            currency = currency,
            bc = bc,
            nickname = Preferences.getString(application, "players_nick"),
            serverId = Preferences.getInteger(application, "USER_SERVER_ID"),
            playerId = Preferences.getInteger(application, "USER_ACCOUNT_ID"),
            appmetricaDeviceId = appMetricaEngine.cachedDeviceId(),
            firebaseAppInstanceId = analyticsFirebaseIdsProvider.getAppInstanceId(),
            clientId = getClientMarketId(),
            ttclid = ttclidStorage.get(),
            adjustId = adjustEngine.cachedAdid(),
            lastError = lastError,
        )
    }
}
