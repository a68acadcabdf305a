/*
 * Declares the Room database at schema version 9 that holds only the QueuedPurchase entity,
 * converting its custom column types through PurchaseQueueTypeConverters.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase

/**
 * Room-база очереди покупок.
 */
@Database(
    entities = [QueuedPurchase::class],
    version = 9,
    exportSchema = true
)
@TypeConverters(PurchaseQueueTypeConverters::class)
abstract class PurchaseDatabase : RoomDatabase() {

    abstract fun purchaseQueueDao(): PurchaseQueueDao
}
