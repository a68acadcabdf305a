/*
 * Maps the purchase model's wrapper and enum types to the TEXT columns of purchase_queue and back
 * for Room. Internal ids and states go through their value field, stores through apiName, and
 * billing versions stay nullable in both directions.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.TypeConverter
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore

class PurchaseQueueTypeConverters {

    @TypeConverter
    fun stringToPurchaseInternalId(value: String): PurchaseInternalId {
        return PurchaseInternalId(value)
    }

    @TypeConverter
    fun purchaseInternalIdToString(value: PurchaseInternalId): String {
        return value.value
    }

    @TypeConverter
    fun purchaseStoreToString(value: PurchaseStore): String {
        return value.apiName
    }

    @TypeConverter
    fun stringToPurchaseStore(value: String): PurchaseStore {
        // Stores are matched by apiName, so a stored name matching no entry throws
        // IllegalArgumentException naming the unknown value instead of yielding null.
        return requireNotNull(
            value = PurchaseStore.entries.firstOrNull { it.apiName == value }
        ) { "Unknown purchase store: $value" }
    }

    @TypeConverter
    fun billingApiVersionToString(value: BillingApiVersion?): String? {
        // A null version is written as SQL NULL, which the nullable billing_version column
        // accepts.
        return value?.value
    }

    @TypeConverter
    fun stringToBillingApiVersion(value: String?): BillingApiVersion? {
        return BillingApiVersion.fromValueOrNull(value)
    }

    @TypeConverter
    fun purchaseStateToString(value: PurchaseState): String {
        return value.value
    }

    @TypeConverter
    fun stringToPurchaseState(value: String): PurchaseState {
        return PurchaseState.fromValue(value)
    }
}
