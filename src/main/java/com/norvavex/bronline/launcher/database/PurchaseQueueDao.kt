/*
 * Declares the Room queries that move a queued store purchase through its states: rows are
 * inserted, looked up by token or internal id, picked up when due, retried once next_attempt_at
 * passes, aged out, and finally deleted. Most writes guard on the state the row must still be in.
 * Where such a write returns Int, that is the count of rows changed, so 0 means another path moved
 * the row first. The reads that feed processing sort by created_at and then internal_id, so the
 * oldest purchase goes first and ties always break the same way.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase

/**
 * Access to the purchase_queue table; PurchaseQueueDao_Impl implements it. Times are epoch
 * seconds.
 */
@Dao
interface PurchaseQueueDao {

    /** -1 when the row was ignored (same internal id, token or store operation id). */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(purchase: QueuedPurchase): Long

    /**
     * Room matches the row by its primary key and returns how many rows it changed. ABORT makes a
     * change that would clash with another row's unique column throw instead of replacing that
     * row.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(purchase: QueuedPurchase): Int

    /**
     * The first row of this store carrying the token, or null when there is none.
     */
    @Query(
        """
        SELECT * FROM purchase_queue
        WHERE store = :store AND verification_token = :verificationToken
        LIMIT 1
        """
    )
    suspend fun getByVerificationToken(store: PurchaseStore, verificationToken: String): QueuedPurchase?

    @Query(
        """
        SELECT * FROM purchase_queue
        WHERE store = :store AND internal_id = :internalId
        LIMIT 1
        """
    )
    /**
     * The lookup is scoped to one store, so the same internal id under another store is not
     * returned.
     */
    suspend fun getByInternalId(store: PurchaseStore, internalId: PurchaseInternalId): QueuedPurchase?

    @Query(
        """
        SELECT * FROM purchase_queue
        WHERE store = 'google'
          AND product_id = :productId
          AND billing_version IS NOT NULL
          AND state IN ('pending_store', 'awaiting_store')
        ORDER BY created_at ASC, internal_id ASC
        """
    )
    /**
     * Returns Google rows of the product that have a billing version and still wait on the store,
     * in either waiting state, oldest first. For example, rows created at 100 and 90 come back as
     * 90 and then 100. The list is empty when there are none.
     */
    suspend fun getGoogleReconciliationCandidates(productId: String): List<QueuedPurchase>

    /**
     * Only pending_store rows count here. awaiting_store rows, which the candidate query above
     * still returns, are not counted.
     */
    @Query(
        """
        SELECT COUNT(*) FROM purchase_queue
        WHERE store = 'google'
          AND product_id = :productId
          AND state = 'pending_store'
        """
    )
    suspend fun countBlockingGooglePurchases(productId: String): Int

    /**
     * ready_to_verify and verified rows are due at any time. A retry row is due only when it has
     * no next_attempt_at or that time has come. With now = 1000, a row at 1000 is returned and a
     * row at 1001 waits.
     */
    @Query(
        """
        SELECT * FROM purchase_queue
        WHERE state IN ('ready_to_verify', 'verified')
           OR (
               state IN ('verification_retry', 'finalization_retry')
               AND (next_attempt_at IS NULL OR next_attempt_at <= :nowEpochSeconds)
           )
        ORDER BY created_at ASC, internal_id ASC
        """
    )
    suspend fun getActionablePurchases(nowEpochSeconds: Long): List<QueuedPurchase>

    /**
     * Applies the same filter and order as getActionablePurchases but returns only the head of
     * that list, or null when nothing is due.
     */
    @Query(
        """
        SELECT * FROM purchase_queue
        WHERE state IN ('ready_to_verify', 'verified')
           OR (
               state IN ('verification_retry', 'finalization_retry')
               AND (next_attempt_at IS NULL OR next_attempt_at <= :nowEpochSeconds)
           )
        ORDER BY created_at ASC, internal_id ASC
        LIMIT 1
        """
    )
    suspend fun getNextActionable(nowEpochSeconds: Long): QueuedPurchase?

    @Query(
        """
        SELECT MIN(next_attempt_at) FROM purchase_queue
        WHERE state IN ('verification_retry', 'finalization_retry')
          AND next_attempt_at IS NOT NULL
        """
    )
    /**
     * Returns the time the next retry row falls due, or null when no retry row has one (MIN over
     * no rows is NULL). Rows with a NULL time are left out because the actionable queries already
     * treat them as due now.
     */
    suspend fun getEarliestRetryAt(): Long?

    @Query(
        """
        UPDATE purchase_queue
        SET state = 'ready_to_verify',
            billing_version = 'donate2',
            package_code = :packageCode,
            verification_attempt_count = 0,
            next_attempt_at = NULL,
            last_error = NULL
        WHERE store = 'google'
          AND state = 'unresolved'
          AND product_id = :productId
          AND verification_token IS NOT NULL
          AND package_code IS NULL
        """
    )
    /**
     * Sends parked Google receipts of the product back to verification once a package code is
     * known. Only unresolved rows with a token and no package code are moved; their verification
     * counter, next attempt and error are cleared. Returns the number of rows moved. A second call
     * finds none, since those rows are no longer unresolved.
     */
    suspend fun requeueParkedGoogleReceipts(productId: String, packageCode: String): Int

    /**
     * Uses a strict cutoff: a pending row created exactly at createdBefore stays pending_store.
     */
    @Query(
        """
        UPDATE purchase_queue
        SET state = 'awaiting_store'
        WHERE store = :store
          AND state = 'pending_store'
          AND created_at < :createdBefore
        """
    )
    suspend fun markExpiredPendingAsAwaiting(store: PurchaseStore, createdBefore: Long)

    /**
     * Only the three end states are purged. Waiting, verifying and retry rows are kept however old
     * they are.
     */
    @Query(
        """
        DELETE FROM purchase_queue
        WHERE store = :store
          AND state IN ('awaiting_store', 'unresolved', 'rejected')
          AND created_at < :createdBefore
        """
    )
    suspend fun deleteExpiredTerminalPurchases(store: PurchaseStore, createdBefore: Long)

    /**
     * Room expands both lists into IN lists. A row changes only if it is still in one of the
     * expected states, so the result can be smaller than the number of ids passed.
     */
    @Query(
        """
        UPDATE purchase_queue
        SET state = 'unresolved',
            last_error = :lastError
        WHERE internal_id IN (:internalIds)
          AND state IN (:expectedStates)
        """
    )
    suspend fun markUnresolved(
        internalIds: List<PurchaseInternalId>,
        expectedStates: List<PurchaseState>,
        lastError: String,
    ): Int

    /** Compare-and-set on state; the counters are the new totals. */
    @Query(
        """
        UPDATE purchase_queue
        SET state = :state,
            verification_attempt_count = :verificationAttemptCount,
            finalization_attempt_count = :finalizationAttemptCount,
            next_attempt_at = :nextAttemptAt,
            last_error = :lastError
        WHERE internal_id = :internalId
          AND state = :expectedState
        """
    )
    /**
     * The whole processing record is written in one statement. A result of 1 means this caller's
     * write landed; 0 means the row was gone or already in another state, so nothing was written.
     */
    suspend fun updateProcessingState(
        internalId: PurchaseInternalId,
        expectedState: PurchaseState,
        state: PurchaseState,
        verificationAttemptCount: Int,
        finalizationAttemptCount: Int,
        nextAttemptAt: Long?,
        lastError: String?,
    ): Int

    /**
     * The row is deleted only while it is still in expectedState; the result is 1 when it was
     * removed and 0 when it had moved on or was gone.
     */
    @Query(
        """
        DELETE FROM purchase_queue
        WHERE internal_id = :internalId
          AND state = :expectedState
        """
    )
    suspend fun deleteByInternalIdAndState(internalId: PurchaseInternalId, expectedState: PurchaseState): Int
}
