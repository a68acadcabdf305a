/*
 * Defines the Room table "purchase_queue", where each row stores one store purchase, the player
 * and attribution details sent with it, and its retry bookkeeping. Rows are keyed by an internal
 * id, not by any store identifier, so a row can exist before the store supplies a token or an
 * operation id.
 */
package com.norvavex.bronline.game.core.utils.payment.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The two unique indexes stop the same token or operation id from being stored twice for one
 * store. SQLite treats NULLs as distinct, so any number of rows may still lack them. The other
 * indexes sort by state and then by time or product, which lets queries that filter on those
 * columns use an index.
 */
@Entity(
    tableName = "purchase_queue",
    indices = [
        Index(
            name = "index_purchase_queue_store_verification_token",
            value = ["store", "verification_token"],
            unique = true,
        ),
        Index(
            name = "index_purchase_queue_store_operation_id",
            value = ["store", "store_operation_id"],
            unique = true,
        ),
        Index(
            name = "index_purchase_queue_state_next_attempt_created",
            value = ["state", "next_attempt_at", "created_at"],
        ),
        Index(
            name = "index_purchase_queue_store_product_state",
            value = ["store", "product_id", "state"],
        ),
    ],
)
/**
 * The attempt counters start at 0, and the next attempt time and last error start null, so a new
 * queue entry can be built without any retry data.
 */
data class QueuedPurchase(
    @PrimaryKey
    @ColumnInfo(name = "internal_id")
    val internalId: PurchaseInternalId,
    @ColumnInfo(name = "store")
    val store: PurchaseStore,
    @ColumnInfo(name = "billing_version")
    val billingVersion: BillingApiVersion?,
    @ColumnInfo(name = "state")
    val state: PurchaseState,
    @ColumnInfo(name = "package_code")
    val packageCode: String?,
    @ColumnInfo(name = "verification_token")
    val verificationToken: String?,
    @ColumnInfo(name = "store_operation_id")
    val storeOperationId: String?,
    @ColumnInfo(name = "product_id")
    val productId: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    @ColumnInfo(name = "purchased_at")
    val purchasedAt: Long?,
    @ColumnInfo(name = "price_micros")
    val priceMicros: Long?,
    @ColumnInfo(name = "currency")
    val currency: String?,
    @ColumnInfo(name = "bc")
    val bc: Int,
    @ColumnInfo(name = "nickname")
    val nickname: String,
    @ColumnInfo(name = "server_id")
    val serverId: Int,
    @ColumnInfo(name = "player_id")
    val playerId: Int,
    @ColumnInfo(name = "appmetrica_device_id")
    val appmetricaDeviceId: String?,
    @ColumnInfo(name = "firebase_app_instance_id")
    val firebaseAppInstanceId: String?,
    @ColumnInfo(name = "client_id")
    val clientId: Int,
    @ColumnInfo(name = "ttclid")
    val ttclid: String?,
    @ColumnInfo(name = "adjust_id")
    val adjustId: String?,
    @ColumnInfo(name = "verification_attempt_count")
    val verificationAttemptCount: Int = 0,
    @ColumnInfo(name = "finalization_attempt_count")
    val finalizationAttemptCount: Int = 0,
    @ColumnInfo(name = "next_attempt_at")
    val nextAttemptAt: Long? = null,
    @ColumnInfo(name = "last_error")
    val lastError: String? = null,
)
