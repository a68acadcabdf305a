/*
 * Holds fixed English status labels for the stages of a purchase, from the web payment page
 * through store connection, verification, confirmation and payment record handling. They are
 * compile-time string constants grouped in one object, so callers refer to them by name rather
 * than repeating the text.
 */
package com.norvavex.bronline.game.core.utils

object EventStatus {
    /**
     * Final outcome labels: success, completion, completion still pending, a completion retry and
     * a processing failure.
     */
    const val SUCCESS = "Payment succeeded"
    const val PURCHASE_COMPLETED = "Purchase completed"
    const val FINALIZATION_UNRESOLVED = "Purchase completion still pending"
    const val FINALIZATION_RETRY_SCHEDULED = "Purchase completion retry scheduled"
    const val PURCHASE_PROCESSING_FAILED = "Purchase processing failed"
    /**
     * Four labels for the web payment page: opening requested, opened, opening failed and closed.
     */
    const val WEB_OPENED = "Payment page opened"
    const val WEB_CLOSED = "Payment page closed"
    const val WEB_OPEN_REQUESTED = "Payment page opening requested"
    const val WEB_OPEN_FAILED = "Payment page opening failed"
    /**
     * Labels for a purchase that could not start, a saved request and status changes that were
     * unexpected or skipped.
     */
    const val PURCHASE_START_BLOCKED = "Purchase start blocked"
    const val INTENT_PERSISTED = "Purchase request saved"
    const val PURCHASE_STATE_UNEXPECTED = "Unexpected purchase status"
    const val PURCHASE_TRANSITION_SKIPPED = "Purchase status change skipped"
    /**
     * Verification lifecycle: started, then passed, rejected, retrying or still pending.
     */
    const val VERIFICATION_STARTED = "Purchase verification started"
    const val VERIFICATION_ACCEPTED = "Purchase verification passed"
    const val VERIFICATION_REJECTED = "Purchase verification rejected"
    const val VERIFICATION_RETRY = "Purchase verification retrying"
    const val VERIFICATION_UNRESOLVED = "Purchase verification still pending"
    const val CONFIRMATION_ERROR = "Payment confirmation failed"
    const val CONFIRMATION_CANCELLED = "Payment confirmation cancelled"
    /**
     * Store-side labels cover connection loss and reconnection, the product list, opening the
     * payment, purchase lookup and recovery.
     */
    const val STORE_CONNECTION_FAILED = "Store connection failed"
    const val STORE_CONNECTION_LOST = "Store connection lost"
    const val STORE_CONNECTION_RETRY_SCHEDULED = "Store reconnection scheduled"
    const val STORE_CATALOG_FAILED = "Store product list loading failed"
    const val STORE_LAUNCH_STARTED = "Store payment opening started"
    const val STORE_LAUNCH_FAILED = "Store payment opening failed"
    const val STORE_LOOKUP_FAILED = "Store purchase lookup failed"
    const val STORE_RECOVERY_FAILED = "Store purchase recovery failed"
    /**
     * Marks postponed payment records being queued again.
     */
    const val PARKED_RECEIPTS_REQUEUED = "Postponed payment records queued again"
    const val STORE_CONFIRMATION_SUCCEEDED = "Store purchase confirmed"
    const val STORE_CONFIRMATION_FAILED = "Store purchase confirmation failed"
    const val STORE_RESULT_RECEIVED = "Store payment result received"
    /**
     * Possible store payment results besides a plain receipt: cancelled, pending, unknown or a
     * skipped record.
     */
    const val STORE_RESULT_CANCELLED = "Store payment cancelled"
    const val STORE_PENDING = "Store payment pending"
    const val STORE_RESULT_UNKNOWN = "Store payment result unknown"
    const val STORE_RECEIPT_SKIPPED = "Store payment record skipped"
    /**
     * Rejection is reported as a started, succeeded and failed trio.
     */
    const val STORE_REJECTION_STARTED = "Store purchase rejection started"
    const val STORE_REJECTION_SUCCEEDED = "Store purchase rejected"
    const val STORE_REJECTION_FAILED = "Store purchase rejection failed"
    /**
     * Payment record states: postponed, already processed, saved, needing more work, ready, or
     * invalid from the store.
     */
    const val RECEIPT_DEFERRED = "Payment record processing postponed"
    const val RECEIPT_ALREADY_PROCESSED = "Payment record already processed"
    const val RECEIPT_RECORDED = "Payment record saved"
    const val RECEIPT_UNRESOLVED = "Payment record needs further processing"
    const val RECEIPT_READY = "Payment record ready"
    const val STORE_RECEIPT_INVALID = "Invalid store payment record"
}
