/*
 * Keeps purchases in a SQLite queue table through Room and implements the PurchaseQueueDao
 * operations on that table. Rows enter through an insert that ignores key clashes. They are read
 * back by token, by internal id, or as time-ordered work lists, and they change state through
 * UPDATE and DELETE statements that mostly touch a row only while it is still in the state the
 * caller expects. Each call runs on the given RoomDatabase through performSuspending: writes run
 * inside a transaction and reads are marked read-only. One shared converter instance turns ids,
 * stores, billing versions and states into text on the way in and back again on the way out, so
 * stored values must round-trip through that same converter. Several queries compare stores and
 * states against fixed SQL text, which ties those literals to the text the converter writes.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase

import kotlin.reflect.KClass

/**
 * Holds no mutable state beyond its two entity adapters and the converter. Each query method
 * prepares, binds, steps and closes its own statement inside one performSuspending block, so no
 * statement outlives the call that opened it.
 */
public class PurchaseQueueDao_Impl(
    __db: RoomDatabase,
) : PurchaseQueueDao {
    /**
     * The database handle is the only link to storage. Every method passes it to
     * performSuspending, which supplies the connection and, for the write methods, wraps the block
     * in a transaction.
     */
    private val __db = __db
    /**
     * Binds all 25 columns by position in the same order as the column list in the INSERT text.
     * The index of each ? is the only link between a value and its column, so adding or reordering
     * a column means changing both the list and every bind index below. OR IGNORE turns a row that
     * clashes with an existing key, such as an internal_id already queued, into a silent no-op
     * instead of an error, and the stored row keeps its old values.
     */
    private val insertAdapterOfQueuedPurchase = object : EntityInsertAdapter<QueuedPurchase>() {
        protected override fun createQuery(): String = "INSERT OR IGNORE INTO `purchase_queue` (`internal_id`,`store`,`billing_version`,`state`,`package_code`,`verification_token`,`store_operation_id`,`product_id`,`created_at`,`purchased_at`,`price_micros`,`currency`,`bc`,`nickname`,`server_id`,`player_id`,`appmetrica_device_id`,`firebase_app_instance_id`,`client_id`,`ttclid`,`adjust_id`,`verification_attempt_count`,`finalization_attempt_count`,`next_attempt_at`,`last_error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: QueuedPurchase) {
            // Position 1 is internal_id in the converter's text form. The keyed statements further
            // down bind the same text form, so every lookup by id depends on this conversion
            // giving the same text each time.
            statement.bindText(1, __purchaseQueueTypeConverters.purchaseInternalIdToString(entity.internalId))
            statement.bindText(2,
                __purchaseQueueTypeConverters.purchaseStoreToString(entity.store))
            // The billing version converter can return null, and null is written as SQL NULL
            // rather than as text. getGoogleReconciliationCandidates filters on billing_version IS
            // NOT NULL, so a purchase saved without a billing version never appears among those
            // candidates.
            val _tmp: String? = __purchaseQueueTypeConverters.billingApiVersionToString(entity.billingVersion)
            if (_tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmp)
            }
            // State is stored as converter text at position 4. The queries below compare this
            // column with fixed words such as 'pending_store' or 'verified', so a state is found
            // by them only if its text form is exactly one of those words.
            statement.bindText(4,
                __purchaseQueueTypeConverters.purchaseStateToString(entity.state))
            // Each nullable property is copied to a local and then bound as either NULL or its
            // value. SQL NULL, not an empty string, marks absence, and the reads below test isNull
            // to turn it back into Kotlin null.
            val _tmpPackageCode: String? = entity.packageCode
            if (_tmpPackageCode == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpPackageCode)
            }
            val _tmpVerificationToken: String? = entity.verificationToken
            if (_tmpVerificationToken == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpVerificationToken)
            }
            val _tmpStoreOperationId: String? = entity.storeOperationId
            if (_tmpStoreOperationId == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpStoreOperationId)
            }
            // productId and createdAt are non-null and bound directly. created_at is the first
            // sort key of the work lists and the column the expiry methods compare their
            // createdBefore cutoff against, so it must be stored in the same unit callers use for
            // that cutoff.
            statement.bindText(8, entity.productId)
            statement.bindLong(9, entity.createdAt)
            val _tmpPurchasedAt: Long? = entity.purchasedAt
            if (_tmpPurchasedAt == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, _tmpPurchasedAt)
            }
            val _tmpPriceMicros: Long? = entity.priceMicros
            if (_tmpPriceMicros == null) {
                statement.bindNull(11)
            } else {
                statement.bindLong(11, _tmpPriceMicros)
            }
            val _tmpCurrency: String? = entity.currency
            if (_tmpCurrency == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpCurrency)
            }
            // bc, serverId, playerId, clientId and the two attempt counters are Int and are
            // widened to Long here, because SQLiteStatement binds integers as 64-bit values. The
            // reads narrow them back with toInt, which keeps the low 32 bits, so only values
            // inside the Int range come back unchanged.
            statement.bindLong(13, entity.bc.toLong())
            statement.bindText(14, entity.nickname)
            statement.bindLong(15, entity.serverId.toLong())
            statement.bindLong(16, entity.playerId.toLong())
            val _tmpAppmetricaDeviceId: String? = entity.appmetricaDeviceId
            if (_tmpAppmetricaDeviceId == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, _tmpAppmetricaDeviceId)
            }
            val _tmpFirebaseAppInstanceId: String? = entity.firebaseAppInstanceId
            if (_tmpFirebaseAppInstanceId == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, _tmpFirebaseAppInstanceId)
            }
            statement.bindLong(19, entity.clientId.toLong())
            val _tmpTtclid: String? = entity.ttclid
            if (_tmpTtclid == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpTtclid)
            }
            val _tmpAdjustId: String? = entity.adjustId
            if (_tmpAdjustId == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmpAdjustId)
            }
            // The two attempt counters are stored as the entity carries them. Later changes come
            // from update, updateProcessingState, and requeueParkedGoogleReceipts, which resets
            // only the verification counter.
            statement.bindLong(22, entity.verificationAttemptCount.toLong())
            statement.bindLong(23, entity.finalizationAttemptCount.toLong())
            // A NULL next_attempt_at makes a retry-state row due at once, because the actionable
            // queries accept NULL as well as any time at or before the given now.
            val _tmpNextAttemptAt: Long? = entity.nextAttemptAt
            if (_tmpNextAttemptAt == null) {
                statement.bindNull(24)
            } else {
                statement.bindLong(24, _tmpNextAttemptAt)
            }
            // last_error fills placeholder 25, the last of the 25 ? marks in the VALUES list.
            val _tmpLastError: String? = entity.lastError
            if (_tmpLastError == null) {
                statement.bindNull(25)
            } else {
                statement.bindText(25, _tmpLastError)
            }
        }
    }

    /**
     * Rewrites all 25 columns of the row whose internal_id equals the entity's, and handle returns
     * how many rows changed. That is 0 when no row has this id. OR ABORT stops the statement with
     * an error and backs out its change on a constraint failure, instead of skipping the row
     * silently as the insert does.
     */
    private val updateAdapterOfQueuedPurchase = object :
        EntityDeleteOrUpdateAdapter<QueuedPurchase>() {
        protected override fun createQuery(): String = "UPDATE OR ABORT `purchase_queue` SET `internal_id` = ?,`store` = ?,`billing_version` = ?,`state` = ?,`package_code` = ?,`verification_token` = ?,`store_operation_id` = ?,`product_id` = ?,`created_at` = ?,`purchased_at` = ?,`price_micros` = ?,`currency` = ?,`bc` = ?,`nickname` = ?,`server_id` = ?,`player_id` = ?,`appmetrica_device_id` = ?,`firebase_app_instance_id` = ?,`client_id` = ?,`ttclid` = ?,`adjust_id` = ?,`verification_attempt_count` = ?,`finalization_attempt_count` = ?,`next_attempt_at` = ?,`last_error` = ? WHERE `internal_id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: QueuedPurchase) {
            // Positions 1 to 25 follow the SET list in the same order as the insert adapter, so
            // any column change has to be made in both adapters.
            statement.bindText(1, __purchaseQueueTypeConverters.purchaseInternalIdToString(entity.internalId))
            statement.bindText(2,
                __purchaseQueueTypeConverters.purchaseStoreToString(entity.store))
            val _tmp: String? = __purchaseQueueTypeConverters.billingApiVersionToString(entity.billingVersion)
            if (_tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmp)
            }
            statement.bindText(4,
                __purchaseQueueTypeConverters.purchaseStateToString(entity.state))
            val _tmpPackageCode: String? = entity.packageCode
            if (_tmpPackageCode == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpPackageCode)
            }
            val _tmpVerificationToken: String? = entity.verificationToken
            if (_tmpVerificationToken == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpVerificationToken)
            }
            val _tmpStoreOperationId: String? = entity.storeOperationId
            if (_tmpStoreOperationId == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpStoreOperationId)
            }
            statement.bindText(8, entity.productId)
            statement.bindLong(9, entity.createdAt)
            val _tmpPurchasedAt: Long? = entity.purchasedAt
            if (_tmpPurchasedAt == null) {
                statement.bindNull(10)
            } else {
                statement.bindLong(10, _tmpPurchasedAt)
            }
            val _tmpPriceMicros: Long? = entity.priceMicros
            if (_tmpPriceMicros == null) {
                statement.bindNull(11)
            } else {
                statement.bindLong(11, _tmpPriceMicros)
            }
            val _tmpCurrency: String? = entity.currency
            if (_tmpCurrency == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpCurrency)
            }
            statement.bindLong(13, entity.bc.toLong())
            statement.bindText(14, entity.nickname)
            statement.bindLong(15, entity.serverId.toLong())
            statement.bindLong(16, entity.playerId.toLong())
            val _tmpAppmetricaDeviceId: String? = entity.appmetricaDeviceId
            if (_tmpAppmetricaDeviceId == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, _tmpAppmetricaDeviceId)
            }
            val _tmpFirebaseAppInstanceId: String? = entity.firebaseAppInstanceId
            if (_tmpFirebaseAppInstanceId == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, _tmpFirebaseAppInstanceId)
            }
            statement.bindLong(19, entity.clientId.toLong())
            val _tmpTtclid: String? = entity.ttclid
            if (_tmpTtclid == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpTtclid)
            }
            val _tmpAdjustId: String? = entity.adjustId
            if (_tmpAdjustId == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmpAdjustId)
            }
            statement.bindLong(22, entity.verificationAttemptCount.toLong())
            statement.bindLong(23, entity.finalizationAttemptCount.toLong())
            val _tmpNextAttemptAt: Long? = entity.nextAttemptAt
            if (_tmpNextAttemptAt == null) {
                statement.bindNull(24)
            } else {
                statement.bindLong(24, _tmpNextAttemptAt)
            }
            val _tmpLastError: String? = entity.lastError
            if (_tmpLastError == null) {
                statement.bindNull(25)
            } else {
                statement.bindText(25, _tmpLastError)
            }
            // Position 26 feeds the WHERE clause with the same id bound at position 1. internal_id
            // is therefore rewritten with its own value and the row keeps its key, while an entity
            // whose id is not stored matches nothing.
            statement.bindText(26, __purchaseQueueTypeConverters.purchaseInternalIdToString(entity.internalId))
        }
    }

    /**
     * A single converter instance serves both adapters and every query. It is declared after the
     * adapters, which works because the adapters reach it only from bind, and bind runs when a DAO
     * method is called, after construction has finished.
     */
    private val __purchaseQueueTypeConverters: PurchaseQueueTypeConverters = PurchaseQueueTypeConverters()

    /**
     * Runs the INSERT OR IGNORE inside a write transaction and returns the id Room reports for the
     * insert. When the purchase clashes with an existing key, nothing is written and no error is
     * raised, so the returned number does not by itself show that a new row was stored.
     */
    public override suspend fun insert(purchase: QueuedPurchase): Long = performSuspending(__db, false, true) { _connection ->
        insertAdapterOfQueuedPurchase.insertAndReturnId(_connection, purchase)
    }

    /**
     * Writes the whole entity over the stored row with the same internal_id and returns the
     * changed-row count: 1 when the id exists, 0 when it does not. Unlike updateProcessingState it
     * does not check the current state, so it overwrites whatever another step has written since
     * the entity was read.
     */
    public override suspend fun update(purchase: QueuedPurchase): Int = performSuspending(__db, false, true) { _connection ->
        updateAdapterOfQueuedPurchase.handle(_connection, purchase)
    }

    /**
     * Finds a row by store and store-issued token. With LIMIT 1 and no ORDER BY, if two rows ever
     * shared store and token, the query does not fix which one is returned. The result is null
     * when nothing matches, which includes rows whose token is NULL, because NULL = ? is never
     * true in SQL.
     */
    public override suspend fun getByVerificationToken(store: PurchaseStore, verificationToken: String): QueuedPurchase? {
        val _sql: String = """
        |
        |        SELECT * FROM purchase_queue
        |        WHERE store = ? AND verification_token = ?
        |        LIMIT 1
        |        
        """.trimMargin()
        // Runs as a read-only block without a transaction; the statement is prepared, used and
        // closed inside it.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Arguments bind in the order of the ? marks: place 1 is the store's converter
                // text, place 2 the token as given, since tokens are stored without conversion.
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStoreToString(store))
                _argIndex = 2
                _stmt.bindText(_argIndex, verificationToken)
                // Column positions are looked up by name once before stepping.
                // getColumnIndexOrThrow raises an error if the SELECT * result lacks a column, so
                // the table must carry every column the entity is built from.
                val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
                val _columnIndexOfStore: Int = getColumnIndexOrThrow(_stmt, "store")
                val _columnIndexOfBillingVersion: Int = getColumnIndexOrThrow(_stmt, "billing_version")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfPackageCode: Int = getColumnIndexOrThrow(_stmt, "package_code")
                val _columnIndexOfVerificationToken: Int = getColumnIndexOrThrow(_stmt, "verification_token")
                val _columnIndexOfStoreOperationId: Int = getColumnIndexOrThrow(_stmt, "store_operation_id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfPurchasedAt: Int = getColumnIndexOrThrow(_stmt, "purchased_at")
                val _columnIndexOfPriceMicros: Int = getColumnIndexOrThrow(_stmt, "price_micros")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfBc: Int = getColumnIndexOrThrow(_stmt, "bc")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "server_id")
                val _columnIndexOfPlayerId: Int = getColumnIndexOrThrow(_stmt, "player_id")
                val _columnIndexOfAppmetricaDeviceId: Int = getColumnIndexOrThrow(_stmt, "appmetrica_device_id")
                val _columnIndexOfFirebaseAppInstanceId: Int = getColumnIndexOrThrow(_stmt, "firebase_app_instance_id")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
                val _columnIndexOfTtclid: Int = getColumnIndexOrThrow(_stmt, "ttclid")
                val _columnIndexOfAdjustId: Int = getColumnIndexOrThrow(_stmt, "adjust_id")
                val _columnIndexOfVerificationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "verification_attempt_count")
                val _columnIndexOfFinalizationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "finalization_attempt_count")
                val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
                val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
                val _result: QueuedPurchase?
                if (_stmt.step()) {
                    val _tmpInternalId: PurchaseInternalId
                    val _tmp: String
                    // internal_id, store, state, product_id and nickname are read with getText and
                    // no null test, because the matching properties are non-null. The other text
                    // and integer columns go through isNull first.
                    _tmp = _stmt.getText(_columnIndexOfInternalId)
                    _tmpInternalId = __purchaseQueueTypeConverters.stringToPurchaseInternalId(_tmp)
                    val _tmpStore: PurchaseStore
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfStore)
                    _tmpStore = __purchaseQueueTypeConverters.stringToPurchaseStore(_tmp_1)
                    val _tmpBillingVersion: BillingApiVersion?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBillingVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBillingVersion)
                    }
                    _tmpBillingVersion = __purchaseQueueTypeConverters.stringToBillingApiVersion(_tmp_2)
                    val _tmpState: PurchaseState
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfState)
                    _tmpState = __purchaseQueueTypeConverters.stringToPurchaseState(_tmp_3)
                    val _tmpPackageCode: String?
                    if (_stmt.isNull(_columnIndexOfPackageCode)) {
                        _tmpPackageCode = null
                    } else {
                        _tmpPackageCode = _stmt.getText(_columnIndexOfPackageCode)
                    }
                    val _tmpVerificationToken: String?
                    if (_stmt.isNull(_columnIndexOfVerificationToken)) {
                        _tmpVerificationToken = null
                    } else {
                        _tmpVerificationToken = _stmt.getText(_columnIndexOfVerificationToken)
                    }
                    val _tmpStoreOperationId: String?
                    if (_stmt.isNull(_columnIndexOfStoreOperationId)) {
                        _tmpStoreOperationId = null
                    } else {
                        _tmpStoreOperationId = _stmt.getText(_columnIndexOfStoreOperationId)
                    }
                    val _tmpProductId: String
                    _tmpProductId = _stmt.getText(_columnIndexOfProductId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpPurchasedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPurchasedAt)) {
                        _tmpPurchasedAt = null
                    } else {
                        _tmpPurchasedAt = _stmt.getLong(_columnIndexOfPurchasedAt)
                    }
                    val _tmpPriceMicros: Long?
                    if (_stmt.isNull(_columnIndexOfPriceMicros)) {
                        _tmpPriceMicros = null
                    } else {
                        _tmpPriceMicros = _stmt.getLong(_columnIndexOfPriceMicros)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpBc: Int
                    // Integer columns come back as Long and are narrowed with toInt. For values
                    // this class wrote from Int fields, that gives back the original number.
                    _tmpBc = _stmt.getLong(_columnIndexOfBc).toInt()
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpServerId: Int
                    _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
                    val _tmpPlayerId: Int
                    _tmpPlayerId = _stmt.getLong(_columnIndexOfPlayerId).toInt()
                    val _tmpAppmetricaDeviceId: String?
                    if (_stmt.isNull(_columnIndexOfAppmetricaDeviceId)) {
                        _tmpAppmetricaDeviceId = null
                    } else {
                        _tmpAppmetricaDeviceId = _stmt.getText(_columnIndexOfAppmetricaDeviceId)
                    }
                    val _tmpFirebaseAppInstanceId: String?
                    if (_stmt.isNull(_columnIndexOfFirebaseAppInstanceId)) {
                        _tmpFirebaseAppInstanceId = null
                    } else {
                        _tmpFirebaseAppInstanceId = _stmt.getText(_columnIndexOfFirebaseAppInstanceId)
                    }
                    val _tmpClientId: Int
                    _tmpClientId = _stmt.getLong(_columnIndexOfClientId).toInt()
                    val _tmpTtclid: String?
                    if (_stmt.isNull(_columnIndexOfTtclid)) {
                        _tmpTtclid = null
                    } else {
                        _tmpTtclid = _stmt.getText(_columnIndexOfTtclid)
                    }
                    val _tmpAdjustId: String?
                    if (_stmt.isNull(_columnIndexOfAdjustId)) {
                        _tmpAdjustId = null
                    } else {
                        _tmpAdjustId = _stmt.getText(_columnIndexOfAdjustId)
                    }
                    val _tmpVerificationAttemptCount: Int
                    _tmpVerificationAttemptCount = _stmt.getLong(_columnIndexOfVerificationAttemptCount).toInt()
                    val _tmpFinalizationAttemptCount: Int
                    _tmpFinalizationAttemptCount = _stmt.getLong(_columnIndexOfFinalizationAttemptCount).toInt()
                    val _tmpNextAttemptAt: Long?
                    if (_stmt.isNull(_columnIndexOfNextAttemptAt)) {
                        _tmpNextAttemptAt = null
                    } else {
                        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
                    }
                    val _tmpLastError: String?
                    if (_stmt.isNull(_columnIndexOfLastError)) {
                        _tmpLastError = null
                    } else {
                        _tmpLastError = _stmt.getText(_columnIndexOfLastError)
                    }
                    // The entity is built from the 25 locals with named arguments. A column added
                    // to the table is read back only if a local and a matching constructor
                    // argument are added here as well.
                    _result = QueuedPurchase(internalId = _tmpInternalId, store = _tmpStore, billingVersion = _tmpBillingVersion, state = _tmpState, packageCode = _tmpPackageCode, verificationToken = _tmpVerificationToken, storeOperationId = _tmpStoreOperationId, productId = _tmpProductId, createdAt = _tmpCreatedAt, purchasedAt = _tmpPurchasedAt, priceMicros = _tmpPriceMicros, currency = _tmpCurrency, bc = _tmpBc, nickname = _tmpNickname, serverId = _tmpServerId, playerId = _tmpPlayerId, appmetricaDeviceId = _tmpAppmetricaDeviceId, firebaseAppInstanceId = _tmpFirebaseAppInstanceId, clientId = _tmpClientId, ttclid = _tmpTtclid, adjustId = _tmpAdjustId, verificationAttemptCount = _tmpVerificationAttemptCount, finalizationAttemptCount = _tmpFinalizationAttemptCount, nextAttemptAt = _tmpNextAttemptAt, lastError = _tmpLastError)
                } else {
                    _result = null
                }
                // return@performSuspending hands the value out of the block. The finally below
                // still runs, so the statement is closed whether the read finishes or throws.
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Works the same way as getByVerificationToken but is keyed by store and internal id. Because
     * of the store condition, a row with the right id but a different store gives null.
     */
    public override suspend fun getByInternalId(store: PurchaseStore, internalId: PurchaseInternalId): QueuedPurchase? {
        val _sql: String = """
        |
        |        SELECT * FROM purchase_queue
        |        WHERE store = ? AND internal_id = ?
        |        LIMIT 1
        |        
        """.trimMargin()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStoreToString(store))
                _argIndex = 2
                // The id goes through the same converter as on insert, so the comparison is
                // between text forms; two ids that convert to the same text count as the same row
                // here.
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseInternalIdToString(internalId))
                val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
                val _columnIndexOfStore: Int = getColumnIndexOrThrow(_stmt, "store")
                val _columnIndexOfBillingVersion: Int = getColumnIndexOrThrow(_stmt, "billing_version")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfPackageCode: Int = getColumnIndexOrThrow(_stmt, "package_code")
                val _columnIndexOfVerificationToken: Int = getColumnIndexOrThrow(_stmt, "verification_token")
                val _columnIndexOfStoreOperationId: Int = getColumnIndexOrThrow(_stmt, "store_operation_id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfPurchasedAt: Int = getColumnIndexOrThrow(_stmt, "purchased_at")
                val _columnIndexOfPriceMicros: Int = getColumnIndexOrThrow(_stmt, "price_micros")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfBc: Int = getColumnIndexOrThrow(_stmt, "bc")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "server_id")
                val _columnIndexOfPlayerId: Int = getColumnIndexOrThrow(_stmt, "player_id")
                val _columnIndexOfAppmetricaDeviceId: Int = getColumnIndexOrThrow(_stmt, "appmetrica_device_id")
                val _columnIndexOfFirebaseAppInstanceId: Int = getColumnIndexOrThrow(_stmt, "firebase_app_instance_id")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
                val _columnIndexOfTtclid: Int = getColumnIndexOrThrow(_stmt, "ttclid")
                val _columnIndexOfAdjustId: Int = getColumnIndexOrThrow(_stmt, "adjust_id")
                val _columnIndexOfVerificationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "verification_attempt_count")
                val _columnIndexOfFinalizationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "finalization_attempt_count")
                val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
                val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
                val _result: QueuedPurchase?
                if (_stmt.step()) {
                    // Reading mirrors the token lookup column for column. A change to how one
                    // column is read has to be made in every query method of this class, since
                    // each has its own copy.
                    val _tmpInternalId: PurchaseInternalId
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfInternalId)
                    _tmpInternalId = __purchaseQueueTypeConverters.stringToPurchaseInternalId(_tmp)
                    val _tmpStore: PurchaseStore
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfStore)
                    _tmpStore = __purchaseQueueTypeConverters.stringToPurchaseStore(_tmp_1)
                    val _tmpBillingVersion: BillingApiVersion?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBillingVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBillingVersion)
                    }
                    _tmpBillingVersion = __purchaseQueueTypeConverters.stringToBillingApiVersion(_tmp_2)
                    val _tmpState: PurchaseState
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfState)
                    _tmpState = __purchaseQueueTypeConverters.stringToPurchaseState(_tmp_3)
                    val _tmpPackageCode: String?
                    if (_stmt.isNull(_columnIndexOfPackageCode)) {
                        _tmpPackageCode = null
                    } else {
                        _tmpPackageCode = _stmt.getText(_columnIndexOfPackageCode)
                    }
                    val _tmpVerificationToken: String?
                    if (_stmt.isNull(_columnIndexOfVerificationToken)) {
                        _tmpVerificationToken = null
                    } else {
                        _tmpVerificationToken = _stmt.getText(_columnIndexOfVerificationToken)
                    }
                    val _tmpStoreOperationId: String?
                    if (_stmt.isNull(_columnIndexOfStoreOperationId)) {
                        _tmpStoreOperationId = null
                    } else {
                        _tmpStoreOperationId = _stmt.getText(_columnIndexOfStoreOperationId)
                    }
                    val _tmpProductId: String
                    _tmpProductId = _stmt.getText(_columnIndexOfProductId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpPurchasedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPurchasedAt)) {
                        _tmpPurchasedAt = null
                    } else {
                        _tmpPurchasedAt = _stmt.getLong(_columnIndexOfPurchasedAt)
                    }
                    val _tmpPriceMicros: Long?
                    if (_stmt.isNull(_columnIndexOfPriceMicros)) {
                        _tmpPriceMicros = null
                    } else {
                        _tmpPriceMicros = _stmt.getLong(_columnIndexOfPriceMicros)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpBc: Int
                    _tmpBc = _stmt.getLong(_columnIndexOfBc).toInt()
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpServerId: Int
                    _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
                    val _tmpPlayerId: Int
                    _tmpPlayerId = _stmt.getLong(_columnIndexOfPlayerId).toInt()
                    val _tmpAppmetricaDeviceId: String?
                    if (_stmt.isNull(_columnIndexOfAppmetricaDeviceId)) {
                        _tmpAppmetricaDeviceId = null
                    } else {
                        _tmpAppmetricaDeviceId = _stmt.getText(_columnIndexOfAppmetricaDeviceId)
                    }
                    val _tmpFirebaseAppInstanceId: String?
                    if (_stmt.isNull(_columnIndexOfFirebaseAppInstanceId)) {
                        _tmpFirebaseAppInstanceId = null
                    } else {
                        _tmpFirebaseAppInstanceId = _stmt.getText(_columnIndexOfFirebaseAppInstanceId)
                    }
                    val _tmpClientId: Int
                    _tmpClientId = _stmt.getLong(_columnIndexOfClientId).toInt()
                    val _tmpTtclid: String?
                    if (_stmt.isNull(_columnIndexOfTtclid)) {
                        _tmpTtclid = null
                    } else {
                        _tmpTtclid = _stmt.getText(_columnIndexOfTtclid)
                    }
                    val _tmpAdjustId: String?
                    if (_stmt.isNull(_columnIndexOfAdjustId)) {
                        _tmpAdjustId = null
                    } else {
                        _tmpAdjustId = _stmt.getText(_columnIndexOfAdjustId)
                    }
                    val _tmpVerificationAttemptCount: Int
                    _tmpVerificationAttemptCount = _stmt.getLong(_columnIndexOfVerificationAttemptCount).toInt()
                    val _tmpFinalizationAttemptCount: Int
                    _tmpFinalizationAttemptCount = _stmt.getLong(_columnIndexOfFinalizationAttemptCount).toInt()
                    val _tmpNextAttemptAt: Long?
                    if (_stmt.isNull(_columnIndexOfNextAttemptAt)) {
                        _tmpNextAttemptAt = null
                    } else {
                        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
                    }
                    val _tmpLastError: String?
                    if (_stmt.isNull(_columnIndexOfLastError)) {
                        _tmpLastError = null
                    } else {
                        _tmpLastError = _stmt.getText(_columnIndexOfLastError)
                    }
                    _result = QueuedPurchase(internalId = _tmpInternalId, store = _tmpStore, billingVersion = _tmpBillingVersion, state = _tmpState, packageCode = _tmpPackageCode, verificationToken = _tmpVerificationToken, storeOperationId = _tmpStoreOperationId, productId = _tmpProductId, createdAt = _tmpCreatedAt, purchasedAt = _tmpPurchasedAt, priceMicros = _tmpPriceMicros, currency = _tmpCurrency, bc = _tmpBc, nickname = _tmpNickname, serverId = _tmpServerId, playerId = _tmpPlayerId, appmetricaDeviceId = _tmpAppmetricaDeviceId, firebaseAppInstanceId = _tmpFirebaseAppInstanceId, clientId = _tmpClientId, ttclid = _tmpTtclid, adjustId = _tmpAdjustId, verificationAttemptCount = _tmpVerificationAttemptCount, finalizationAttemptCount = _tmpFinalizationAttemptCount, nextAttemptAt = _tmpNextAttemptAt, lastError = _tmpLastError)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Lists Google rows for one product that still wait on the store, in pending_store or
     * awaiting_store, and that have a billing version. They are sorted by created_at ascending
     * with internal_id breaking ties, so the oldest purchase comes first and rows created at the
     * same time keep a stable order between calls. Example: rows (created 100, id b), (100, a) and
     * (90, c) come back as c, a, b. An empty list means no candidates.
     */
    public override suspend fun getGoogleReconciliationCandidates(productId: String): List<QueuedPurchase> {
        val _sql: String = """
        |
        |        SELECT * FROM purchase_queue
        |        WHERE store = 'google'
        |          AND product_id = ?
        |          AND billing_version IS NOT NULL
        |          AND state IN ('pending_store', 'awaiting_store')
        |        ORDER BY created_at ASC, internal_id ASC
        |        
        """.trimMargin()
        // The store and both states are fixed text in the SQL rather than bound values, so rows
        // match only if their stored store and state text is exactly 'google' and one of those two
        // words.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Only the product id is bound; it is compared with product_id as plain text, so
                // it must match exactly, including case.
                _stmt.bindText(_argIndex, productId)
                val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
                val _columnIndexOfStore: Int = getColumnIndexOrThrow(_stmt, "store")
                val _columnIndexOfBillingVersion: Int = getColumnIndexOrThrow(_stmt, "billing_version")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfPackageCode: Int = getColumnIndexOrThrow(_stmt, "package_code")
                val _columnIndexOfVerificationToken: Int = getColumnIndexOrThrow(_stmt, "verification_token")
                val _columnIndexOfStoreOperationId: Int = getColumnIndexOrThrow(_stmt, "store_operation_id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfPurchasedAt: Int = getColumnIndexOrThrow(_stmt, "purchased_at")
                val _columnIndexOfPriceMicros: Int = getColumnIndexOrThrow(_stmt, "price_micros")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfBc: Int = getColumnIndexOrThrow(_stmt, "bc")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "server_id")
                val _columnIndexOfPlayerId: Int = getColumnIndexOrThrow(_stmt, "player_id")
                val _columnIndexOfAppmetricaDeviceId: Int = getColumnIndexOrThrow(_stmt, "appmetrica_device_id")
                val _columnIndexOfFirebaseAppInstanceId: Int = getColumnIndexOrThrow(_stmt, "firebase_app_instance_id")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
                val _columnIndexOfTtclid: Int = getColumnIndexOrThrow(_stmt, "ttclid")
                val _columnIndexOfAdjustId: Int = getColumnIndexOrThrow(_stmt, "adjust_id")
                val _columnIndexOfVerificationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "verification_attempt_count")
                val _columnIndexOfFinalizationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "finalization_attempt_count")
                val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
                val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
                // The list is filled in row order, so the caller receives the SQL ordering
                // unchanged. No matching rows gives an empty list, never null.
                val _result: MutableList<QueuedPurchase> = mutableListOf()
                // Each step moves to the next row. The loop ends when step returns false, after
                // the last row or at once when nothing matched.
                while (_stmt.step()) {
                    val _item: QueuedPurchase
                    val _tmpInternalId: PurchaseInternalId
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfInternalId)
                    _tmpInternalId = __purchaseQueueTypeConverters.stringToPurchaseInternalId(_tmp)
                    val _tmpStore: PurchaseStore
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfStore)
                    _tmpStore = __purchaseQueueTypeConverters.stringToPurchaseStore(_tmp_1)
                    val _tmpBillingVersion: BillingApiVersion?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBillingVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBillingVersion)
                    }
                    _tmpBillingVersion = __purchaseQueueTypeConverters.stringToBillingApiVersion(_tmp_2)
                    val _tmpState: PurchaseState
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfState)
                    _tmpState = __purchaseQueueTypeConverters.stringToPurchaseState(_tmp_3)
                    val _tmpPackageCode: String?
                    if (_stmt.isNull(_columnIndexOfPackageCode)) {
                        _tmpPackageCode = null
                    } else {
                        _tmpPackageCode = _stmt.getText(_columnIndexOfPackageCode)
                    }
                    val _tmpVerificationToken: String?
                    if (_stmt.isNull(_columnIndexOfVerificationToken)) {
                        _tmpVerificationToken = null
                    } else {
                        _tmpVerificationToken = _stmt.getText(_columnIndexOfVerificationToken)
                    }
                    val _tmpStoreOperationId: String?
                    if (_stmt.isNull(_columnIndexOfStoreOperationId)) {
                        _tmpStoreOperationId = null
                    } else {
                        _tmpStoreOperationId = _stmt.getText(_columnIndexOfStoreOperationId)
                    }
                    val _tmpProductId: String
                    _tmpProductId = _stmt.getText(_columnIndexOfProductId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpPurchasedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPurchasedAt)) {
                        _tmpPurchasedAt = null
                    } else {
                        _tmpPurchasedAt = _stmt.getLong(_columnIndexOfPurchasedAt)
                    }
                    val _tmpPriceMicros: Long?
                    if (_stmt.isNull(_columnIndexOfPriceMicros)) {
                        _tmpPriceMicros = null
                    } else {
                        _tmpPriceMicros = _stmt.getLong(_columnIndexOfPriceMicros)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpBc: Int
                    _tmpBc = _stmt.getLong(_columnIndexOfBc).toInt()
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpServerId: Int
                    _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
                    val _tmpPlayerId: Int
                    _tmpPlayerId = _stmt.getLong(_columnIndexOfPlayerId).toInt()
                    val _tmpAppmetricaDeviceId: String?
                    if (_stmt.isNull(_columnIndexOfAppmetricaDeviceId)) {
                        _tmpAppmetricaDeviceId = null
                    } else {
                        _tmpAppmetricaDeviceId = _stmt.getText(_columnIndexOfAppmetricaDeviceId)
                    }
                    val _tmpFirebaseAppInstanceId: String?
                    if (_stmt.isNull(_columnIndexOfFirebaseAppInstanceId)) {
                        _tmpFirebaseAppInstanceId = null
                    } else {
                        _tmpFirebaseAppInstanceId = _stmt.getText(_columnIndexOfFirebaseAppInstanceId)
                    }
                    val _tmpClientId: Int
                    _tmpClientId = _stmt.getLong(_columnIndexOfClientId).toInt()
                    val _tmpTtclid: String?
                    if (_stmt.isNull(_columnIndexOfTtclid)) {
                        _tmpTtclid = null
                    } else {
                        _tmpTtclid = _stmt.getText(_columnIndexOfTtclid)
                    }
                    val _tmpAdjustId: String?
                    if (_stmt.isNull(_columnIndexOfAdjustId)) {
                        _tmpAdjustId = null
                    } else {
                        _tmpAdjustId = _stmt.getText(_columnIndexOfAdjustId)
                    }
                    val _tmpVerificationAttemptCount: Int
                    _tmpVerificationAttemptCount = _stmt.getLong(_columnIndexOfVerificationAttemptCount).toInt()
                    val _tmpFinalizationAttemptCount: Int
                    _tmpFinalizationAttemptCount = _stmt.getLong(_columnIndexOfFinalizationAttemptCount).toInt()
                    val _tmpNextAttemptAt: Long?
                    if (_stmt.isNull(_columnIndexOfNextAttemptAt)) {
                        _tmpNextAttemptAt = null
                    } else {
                        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
                    }
                    val _tmpLastError: String?
                    if (_stmt.isNull(_columnIndexOfLastError)) {
                        _tmpLastError = null
                    } else {
                        _tmpLastError = _stmt.getText(_columnIndexOfLastError)
                    }
                    _item = QueuedPurchase(internalId = _tmpInternalId, store = _tmpStore, billingVersion = _tmpBillingVersion, state = _tmpState, packageCode = _tmpPackageCode, verificationToken = _tmpVerificationToken, storeOperationId = _tmpStoreOperationId, productId = _tmpProductId, createdAt = _tmpCreatedAt, purchasedAt = _tmpPurchasedAt, priceMicros = _tmpPriceMicros, currency = _tmpCurrency, bc = _tmpBc, nickname = _tmpNickname, serverId = _tmpServerId, playerId = _tmpPlayerId, appmetricaDeviceId = _tmpAppmetricaDeviceId, firebaseAppInstanceId = _tmpFirebaseAppInstanceId, clientId = _tmpClientId, ttclid = _tmpTtclid, adjustId = _tmpAdjustId, verificationAttemptCount = _tmpVerificationAttemptCount, finalizationAttemptCount = _tmpFinalizationAttemptCount, nextAttemptAt = _tmpNextAttemptAt, lastError = _tmpLastError)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Counts Google purchases of one product that are still in pending_store. Rows in
     * awaiting_store are not counted here, although the reconciliation query still returns them,
     * so markExpiredPendingAsAwaiting lowers this count without removing any rows. Example: two
     * pending_store rows and one awaiting_store row for the product give 2.
     */
    public override suspend fun countBlockingGooglePurchases(productId: String): Int {
        val _sql: String = """
        |
        |        SELECT COUNT(*) FROM purchase_queue
        |        WHERE store = 'google'
        |          AND product_id = ?
        |          AND state = 'pending_store'
        |        
        """.trimMargin()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, productId)
                val _result: Int
                // COUNT(*) without GROUP BY always yields one row, holding 0 when nothing matches,
                // so the else branch only covers a step that returns no row at all.
                if (_stmt.step()) {
                    val _tmp: Int
                    // The count is the only column of this result, hence index 0; it is narrowed
                    // to Int.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every row due for work at the given time, oldest first. ready_to_verify and verified
     * rows are always due. verification_retry and finalization_retry rows are due when
     * next_attempt_at is NULL or not later than now. Example with now 1000: a verification_retry
     * row due at 1000 is included, one due at 1001 waits for a call with now 1001 or later, and a
     * verified row is included whatever its next_attempt_at holds.
     */
    public override suspend fun getActionablePurchases(nowEpochSeconds: Long): List<QueuedPurchase> {
        val _sql: String = """
        |
        |        SELECT * FROM purchase_queue
        |        WHERE state IN ('ready_to_verify', 'verified')
        |           OR (
        |               state IN ('verification_retry', 'finalization_retry')
        |               AND (next_attempt_at IS NULL OR next_attempt_at <= ?)
        |           )
        |        ORDER BY created_at ASC, internal_id ASC
        |        
        """.trimMargin()
        // The IS NULL test in the SQL is what lets an unscheduled retry row through, because a
        // comparison with NULL is never true in SQL.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // nowEpochSeconds fills the single ?. It is compared with next_attempt_at as a
                // plain integer, so both must use the same unit.
                _stmt.bindLong(_argIndex, nowEpochSeconds)
                val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
                val _columnIndexOfStore: Int = getColumnIndexOrThrow(_stmt, "store")
                val _columnIndexOfBillingVersion: Int = getColumnIndexOrThrow(_stmt, "billing_version")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfPackageCode: Int = getColumnIndexOrThrow(_stmt, "package_code")
                val _columnIndexOfVerificationToken: Int = getColumnIndexOrThrow(_stmt, "verification_token")
                val _columnIndexOfStoreOperationId: Int = getColumnIndexOrThrow(_stmt, "store_operation_id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfPurchasedAt: Int = getColumnIndexOrThrow(_stmt, "purchased_at")
                val _columnIndexOfPriceMicros: Int = getColumnIndexOrThrow(_stmt, "price_micros")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfBc: Int = getColumnIndexOrThrow(_stmt, "bc")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "server_id")
                val _columnIndexOfPlayerId: Int = getColumnIndexOrThrow(_stmt, "player_id")
                val _columnIndexOfAppmetricaDeviceId: Int = getColumnIndexOrThrow(_stmt, "appmetrica_device_id")
                val _columnIndexOfFirebaseAppInstanceId: Int = getColumnIndexOrThrow(_stmt, "firebase_app_instance_id")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
                val _columnIndexOfTtclid: Int = getColumnIndexOrThrow(_stmt, "ttclid")
                val _columnIndexOfAdjustId: Int = getColumnIndexOrThrow(_stmt, "adjust_id")
                val _columnIndexOfVerificationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "verification_attempt_count")
                val _columnIndexOfFinalizationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "finalization_attempt_count")
                val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
                val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
                // Rows arrive sorted by created_at and then internal_id, and each becomes one
                // QueuedPurchase appended in that order. When nothing is due, the list is empty.
                val _result: MutableList<QueuedPurchase> = mutableListOf()
                while (_stmt.step()) {
                    val _item: QueuedPurchase
                    val _tmpInternalId: PurchaseInternalId
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfInternalId)
                    _tmpInternalId = __purchaseQueueTypeConverters.stringToPurchaseInternalId(_tmp)
                    val _tmpStore: PurchaseStore
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfStore)
                    _tmpStore = __purchaseQueueTypeConverters.stringToPurchaseStore(_tmp_1)
                    val _tmpBillingVersion: BillingApiVersion?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBillingVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBillingVersion)
                    }
                    _tmpBillingVersion = __purchaseQueueTypeConverters.stringToBillingApiVersion(_tmp_2)
                    val _tmpState: PurchaseState
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfState)
                    _tmpState = __purchaseQueueTypeConverters.stringToPurchaseState(_tmp_3)
                    val _tmpPackageCode: String?
                    if (_stmt.isNull(_columnIndexOfPackageCode)) {
                        _tmpPackageCode = null
                    } else {
                        _tmpPackageCode = _stmt.getText(_columnIndexOfPackageCode)
                    }
                    val _tmpVerificationToken: String?
                    if (_stmt.isNull(_columnIndexOfVerificationToken)) {
                        _tmpVerificationToken = null
                    } else {
                        _tmpVerificationToken = _stmt.getText(_columnIndexOfVerificationToken)
                    }
                    val _tmpStoreOperationId: String?
                    if (_stmt.isNull(_columnIndexOfStoreOperationId)) {
                        _tmpStoreOperationId = null
                    } else {
                        _tmpStoreOperationId = _stmt.getText(_columnIndexOfStoreOperationId)
                    }
                    val _tmpProductId: String
                    _tmpProductId = _stmt.getText(_columnIndexOfProductId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpPurchasedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPurchasedAt)) {
                        _tmpPurchasedAt = null
                    } else {
                        _tmpPurchasedAt = _stmt.getLong(_columnIndexOfPurchasedAt)
                    }
                    val _tmpPriceMicros: Long?
                    if (_stmt.isNull(_columnIndexOfPriceMicros)) {
                        _tmpPriceMicros = null
                    } else {
                        _tmpPriceMicros = _stmt.getLong(_columnIndexOfPriceMicros)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpBc: Int
                    _tmpBc = _stmt.getLong(_columnIndexOfBc).toInt()
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpServerId: Int
                    _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
                    val _tmpPlayerId: Int
                    _tmpPlayerId = _stmt.getLong(_columnIndexOfPlayerId).toInt()
                    val _tmpAppmetricaDeviceId: String?
                    if (_stmt.isNull(_columnIndexOfAppmetricaDeviceId)) {
                        _tmpAppmetricaDeviceId = null
                    } else {
                        _tmpAppmetricaDeviceId = _stmt.getText(_columnIndexOfAppmetricaDeviceId)
                    }
                    val _tmpFirebaseAppInstanceId: String?
                    if (_stmt.isNull(_columnIndexOfFirebaseAppInstanceId)) {
                        _tmpFirebaseAppInstanceId = null
                    } else {
                        _tmpFirebaseAppInstanceId = _stmt.getText(_columnIndexOfFirebaseAppInstanceId)
                    }
                    val _tmpClientId: Int
                    _tmpClientId = _stmt.getLong(_columnIndexOfClientId).toInt()
                    val _tmpTtclid: String?
                    if (_stmt.isNull(_columnIndexOfTtclid)) {
                        _tmpTtclid = null
                    } else {
                        _tmpTtclid = _stmt.getText(_columnIndexOfTtclid)
                    }
                    val _tmpAdjustId: String?
                    if (_stmt.isNull(_columnIndexOfAdjustId)) {
                        _tmpAdjustId = null
                    } else {
                        _tmpAdjustId = _stmt.getText(_columnIndexOfAdjustId)
                    }
                    val _tmpVerificationAttemptCount: Int
                    _tmpVerificationAttemptCount = _stmt.getLong(_columnIndexOfVerificationAttemptCount).toInt()
                    val _tmpFinalizationAttemptCount: Int
                    _tmpFinalizationAttemptCount = _stmt.getLong(_columnIndexOfFinalizationAttemptCount).toInt()
                    val _tmpNextAttemptAt: Long?
                    if (_stmt.isNull(_columnIndexOfNextAttemptAt)) {
                        _tmpNextAttemptAt = null
                    } else {
                        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
                    }
                    val _tmpLastError: String?
                    if (_stmt.isNull(_columnIndexOfLastError)) {
                        _tmpLastError = null
                    } else {
                        _tmpLastError = _stmt.getText(_columnIndexOfLastError)
                    }
                    _item = QueuedPurchase(internalId = _tmpInternalId, store = _tmpStore, billingVersion = _tmpBillingVersion, state = _tmpState, packageCode = _tmpPackageCode, verificationToken = _tmpVerificationToken, storeOperationId = _tmpStoreOperationId, productId = _tmpProductId, createdAt = _tmpCreatedAt, purchasedAt = _tmpPurchasedAt, priceMicros = _tmpPriceMicros, currency = _tmpCurrency, bc = _tmpBc, nickname = _tmpNickname, serverId = _tmpServerId, playerId = _tmpPlayerId, appmetricaDeviceId = _tmpAppmetricaDeviceId, firebaseAppInstanceId = _tmpFirebaseAppInstanceId, clientId = _tmpClientId, ttclid = _tmpTtclid, adjustId = _tmpAdjustId, verificationAttemptCount = _tmpVerificationAttemptCount, finalizationAttemptCount = _tmpFinalizationAttemptCount, nextAttemptAt = _tmpNextAttemptAt, lastError = _tmpLastError)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same filter and ordering as getActionablePurchases with LIMIT 1, so it returns the first
     * element that list would hold at the same moment, or null when nothing is due. That match
     * holds only while the two WHERE and ORDER BY clauses stay identical.
     */
    public override suspend fun getNextActionable(nowEpochSeconds: Long): QueuedPurchase? {
        val _sql: String = """
        |
        |        SELECT * FROM purchase_queue
        |        WHERE state IN ('ready_to_verify', 'verified')
        |           OR (
        |               state IN ('verification_retry', 'finalization_retry')
        |               AND (next_attempt_at IS NULL OR next_attempt_at <= ?)
        |           )
        |        ORDER BY created_at ASC, internal_id ASC
        |        LIMIT 1
        |        
        """.trimMargin()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The same now value serves as the cutoff for both retry states; there is no
                // separate time for verification and finalization retries.
                _stmt.bindLong(_argIndex, nowEpochSeconds)
                val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
                val _columnIndexOfStore: Int = getColumnIndexOrThrow(_stmt, "store")
                val _columnIndexOfBillingVersion: Int = getColumnIndexOrThrow(_stmt, "billing_version")
                val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
                val _columnIndexOfPackageCode: Int = getColumnIndexOrThrow(_stmt, "package_code")
                val _columnIndexOfVerificationToken: Int = getColumnIndexOrThrow(_stmt, "verification_token")
                val _columnIndexOfStoreOperationId: Int = getColumnIndexOrThrow(_stmt, "store_operation_id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfPurchasedAt: Int = getColumnIndexOrThrow(_stmt, "purchased_at")
                val _columnIndexOfPriceMicros: Int = getColumnIndexOrThrow(_stmt, "price_micros")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfBc: Int = getColumnIndexOrThrow(_stmt, "bc")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "server_id")
                val _columnIndexOfPlayerId: Int = getColumnIndexOrThrow(_stmt, "player_id")
                val _columnIndexOfAppmetricaDeviceId: Int = getColumnIndexOrThrow(_stmt, "appmetrica_device_id")
                val _columnIndexOfFirebaseAppInstanceId: Int = getColumnIndexOrThrow(_stmt, "firebase_app_instance_id")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "client_id")
                val _columnIndexOfTtclid: Int = getColumnIndexOrThrow(_stmt, "ttclid")
                val _columnIndexOfAdjustId: Int = getColumnIndexOrThrow(_stmt, "adjust_id")
                val _columnIndexOfVerificationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "verification_attempt_count")
                val _columnIndexOfFinalizationAttemptCount: Int = getColumnIndexOrThrow(_stmt, "finalization_attempt_count")
                val _columnIndexOfNextAttemptAt: Int = getColumnIndexOrThrow(_stmt, "next_attempt_at")
                val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
                val _result: QueuedPurchase?
                if (_stmt.step()) {
                    val _tmpInternalId: PurchaseInternalId
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfInternalId)
                    _tmpInternalId = __purchaseQueueTypeConverters.stringToPurchaseInternalId(_tmp)
                    val _tmpStore: PurchaseStore
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfStore)
                    _tmpStore = __purchaseQueueTypeConverters.stringToPurchaseStore(_tmp_1)
                    val _tmpBillingVersion: BillingApiVersion?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfBillingVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfBillingVersion)
                    }
                    _tmpBillingVersion = __purchaseQueueTypeConverters.stringToBillingApiVersion(_tmp_2)
                    val _tmpState: PurchaseState
                    val _tmp_3: String
                    _tmp_3 = _stmt.getText(_columnIndexOfState)
                    _tmpState = __purchaseQueueTypeConverters.stringToPurchaseState(_tmp_3)
                    val _tmpPackageCode: String?
                    if (_stmt.isNull(_columnIndexOfPackageCode)) {
                        _tmpPackageCode = null
                    } else {
                        _tmpPackageCode = _stmt.getText(_columnIndexOfPackageCode)
                    }
                    val _tmpVerificationToken: String?
                    if (_stmt.isNull(_columnIndexOfVerificationToken)) {
                        _tmpVerificationToken = null
                    } else {
                        _tmpVerificationToken = _stmt.getText(_columnIndexOfVerificationToken)
                    }
                    val _tmpStoreOperationId: String?
                    if (_stmt.isNull(_columnIndexOfStoreOperationId)) {
                        _tmpStoreOperationId = null
                    } else {
                        _tmpStoreOperationId = _stmt.getText(_columnIndexOfStoreOperationId)
                    }
                    val _tmpProductId: String
                    _tmpProductId = _stmt.getText(_columnIndexOfProductId)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpPurchasedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPurchasedAt)) {
                        _tmpPurchasedAt = null
                    } else {
                        _tmpPurchasedAt = _stmt.getLong(_columnIndexOfPurchasedAt)
                    }
                    val _tmpPriceMicros: Long?
                    if (_stmt.isNull(_columnIndexOfPriceMicros)) {
                        _tmpPriceMicros = null
                    } else {
                        _tmpPriceMicros = _stmt.getLong(_columnIndexOfPriceMicros)
                    }
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpBc: Int
                    _tmpBc = _stmt.getLong(_columnIndexOfBc).toInt()
                    val _tmpNickname: String
                    _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    val _tmpServerId: Int
                    _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
                    val _tmpPlayerId: Int
                    _tmpPlayerId = _stmt.getLong(_columnIndexOfPlayerId).toInt()
                    val _tmpAppmetricaDeviceId: String?
                    if (_stmt.isNull(_columnIndexOfAppmetricaDeviceId)) {
                        _tmpAppmetricaDeviceId = null
                    } else {
                        _tmpAppmetricaDeviceId = _stmt.getText(_columnIndexOfAppmetricaDeviceId)
                    }
                    val _tmpFirebaseAppInstanceId: String?
                    if (_stmt.isNull(_columnIndexOfFirebaseAppInstanceId)) {
                        _tmpFirebaseAppInstanceId = null
                    } else {
                        _tmpFirebaseAppInstanceId = _stmt.getText(_columnIndexOfFirebaseAppInstanceId)
                    }
                    val _tmpClientId: Int
                    _tmpClientId = _stmt.getLong(_columnIndexOfClientId).toInt()
                    val _tmpTtclid: String?
                    if (_stmt.isNull(_columnIndexOfTtclid)) {
                        _tmpTtclid = null
                    } else {
                        _tmpTtclid = _stmt.getText(_columnIndexOfTtclid)
                    }
                    val _tmpAdjustId: String?
                    if (_stmt.isNull(_columnIndexOfAdjustId)) {
                        _tmpAdjustId = null
                    } else {
                        _tmpAdjustId = _stmt.getText(_columnIndexOfAdjustId)
                    }
                    val _tmpVerificationAttemptCount: Int
                    _tmpVerificationAttemptCount = _stmt.getLong(_columnIndexOfVerificationAttemptCount).toInt()
                    val _tmpFinalizationAttemptCount: Int
                    _tmpFinalizationAttemptCount = _stmt.getLong(_columnIndexOfFinalizationAttemptCount).toInt()
                    val _tmpNextAttemptAt: Long?
                    if (_stmt.isNull(_columnIndexOfNextAttemptAt)) {
                        _tmpNextAttemptAt = null
                    } else {
                        _tmpNextAttemptAt = _stmt.getLong(_columnIndexOfNextAttemptAt)
                    }
                    val _tmpLastError: String?
                    if (_stmt.isNull(_columnIndexOfLastError)) {
                        _tmpLastError = null
                    } else {
                        _tmpLastError = _stmt.getText(_columnIndexOfLastError)
                    }
                    _result = QueuedPurchase(internalId = _tmpInternalId, store = _tmpStore, billingVersion = _tmpBillingVersion, state = _tmpState, packageCode = _tmpPackageCode, verificationToken = _tmpVerificationToken, storeOperationId = _tmpStoreOperationId, productId = _tmpProductId, createdAt = _tmpCreatedAt, purchasedAt = _tmpPurchasedAt, priceMicros = _tmpPriceMicros, currency = _tmpCurrency, bc = _tmpBc, nickname = _tmpNickname, serverId = _tmpServerId, playerId = _tmpPlayerId, appmetricaDeviceId = _tmpAppmetricaDeviceId, firebaseAppInstanceId = _tmpFirebaseAppInstanceId, clientId = _tmpClientId, ttclid = _tmpTtclid, adjustId = _tmpAdjustId, verificationAttemptCount = _tmpVerificationAttemptCount, finalizationAttemptCount = _tmpFinalizationAttemptCount, nextAttemptAt = _tmpNextAttemptAt, lastError = _tmpLastError)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the smallest next_attempt_at among rows waiting in a retry state, or null when there
     * are none. Example: retry rows due at 1500 and 1200 plus a verified row with 900 give 1200,
     * because the verified row is outside the state filter. The result can already be in the past;
     * it is the time of the earliest scheduled retry, not a time after now.
     */
    public override suspend fun getEarliestRetryAt(): Long? {
        val _sql: String = """
        |
        |        SELECT MIN(next_attempt_at) FROM purchase_queue
        |        WHERE state IN ('verification_retry', 'finalization_retry')
        |          AND next_attempt_at IS NOT NULL
        |        
        """.trimMargin()
        // A read-only block with no bound arguments, since the filter uses only fixed states.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Long?
                if (_stmt.step()) {
                    val _tmp: Long?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Moves parked Google receipts for one product back into the work queue. Rows in unresolved
     * that have a token but no package code get state ready_to_verify, the given package code, the
     * fixed billing version text, a zeroed verification counter, and a cleared retry time and
     * error; finalization_attempt_count is left as it was. The count of changed rows is returned.
     * Because the WHERE clause requires package_code IS NULL and the SET fills it, a second call
     * with the same arguments finds none of those rows again and returns 0.
     */
    public override suspend fun requeueParkedGoogleReceipts(productId: String, packageCode: String): Int {
        val _sql: String = """
        |
        |        UPDATE purchase_queue
        |        SET state = 'ready_to_verify',
        |            billing_version = 'donate2',
        |            package_code = ?,
        |            verification_attempt_count = 0,
        |            next_attempt_at = NULL,
        |            last_error = NULL
        |        WHERE store = 'google'
        |          AND state = 'unresolved'
        |          AND product_id = ?
        |          AND verification_token IS NOT NULL
        |          AND package_code IS NULL
        |        
        """.trimMargin()
        // Runs as a write inside a transaction on one connection. The change count below is read
        // on that same connection.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The package code placeholder sits in the SET clause, ahead of the product id in
                // the WHERE clause, so packageCode binds first and productId second. Swapping them
                // would store the product id as the package code and match rows by the package
                // code.
                _stmt.bindText(_argIndex, packageCode)
                _argIndex = 2
                _stmt.bindText(_argIndex, productId)
                // step runs the UPDATE, and getTotalChangedRows then reads SQLite's change count
                // on the same connection. That count, as the last expression of the try, is the
                // block's result.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Moves pending_store rows of one store that were created strictly before the cutoff to
     * awaiting_store. Example with createdBefore 1000: a row created at 999 moves, one created at
     * 1000 stays. Nothing is returned, so callers cannot tell how many rows moved. Moved rows stop
     * counting in countBlockingGooglePurchases but remain reconciliation candidates.
     */
    public override suspend fun markExpiredPendingAsAwaiting(store: PurchaseStore, createdBefore: Long) {
        val _sql: String = """
        |
        |        UPDATE purchase_queue
        |        SET state = 'awaiting_store'
        |        WHERE store = ?
        |          AND state = 'pending_store'
        |          AND created_at < ?
        |        
        """.trimMargin()
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The store is bound as converter text and the cutoff as an integer compared with
                // created_at.
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStoreToString(store))
                _argIndex = 2
                _stmt.bindLong(_argIndex, createdBefore)
                // An UPDATE yields no result rows, so the value of step is not read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes rows of one store that are in awaiting_store, unresolved or rejected and were
     * created before the cutoff. Rows in pending_store or an active processing state are never
     * deleted here, so a pending purchase is removed only after markExpiredPendingAsAwaiting has
     * moved it. Run right after that method with the same cutoff, a pending row older than the
     * cutoff is moved and then deleted in the same pass, and unresolved rows deleted here can no
     * longer be requeued by requeueParkedGoogleReceipts.
     */
    public override suspend fun deleteExpiredTerminalPurchases(store: PurchaseStore, createdBefore: Long) {
        val _sql: String = """
        |
        |        DELETE FROM purchase_queue
        |        WHERE store = ?
        |          AND state IN ('awaiting_store', 'unresolved', 'rejected')
        |          AND created_at < ?
        |        
        """.trimMargin()
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStoreToString(store))
                _argIndex = 2
                _stmt.bindLong(_argIndex, createdBefore)
                // The delete runs inside a write transaction and, like
                // markExpiredPendingAsAwaiting, returns no row count.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sets state unresolved and the given error on the listed ids, but only where a row is still
     * in one of expectedStates, and returns how many rows changed. A row that another step has
     * meanwhile moved out of those states is skipped, so the count can be lower than the number of
     * ids. The SQL is built per call because each IN list needs exactly as many placeholders as
     * its list has entries.
     */
    public override suspend fun markUnresolved(
        internalIds: List<PurchaseInternalId>,
        expectedStates: List<PurchaseState>,
        lastError: String,
    ): Int {
        // The text puts the SET clause first, so the error is placeholder 1, followed by the id
        // list and then the state list; the binding below relies on this order.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("\n")
        _stringBuilder.append("        UPDATE purchase_queue")
        _stringBuilder.append("\n")
        _stringBuilder.append("        SET state = 'unresolved',")
        _stringBuilder.append("\n")
        _stringBuilder.append("            last_error = ")
        _stringBuilder.append("?")
        _stringBuilder.append("\n")
        _stringBuilder.append("        WHERE internal_id IN (")
        val _inputSize: Int = internalIds.size
        // appendPlaceholders writes one ? per element, separated by commas, and nothing for an
        // empty list. An empty list gives IN (), which SQLite accepts and treats as false, so the
        // update then changes no rows and returns 0. The total of 1 plus both list sizes must stay
        // within SQLite's limit on bound parameters.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("          AND state IN (")
        appendPlaceholders(_stringBuilder, expectedStates.size)
        _stringBuilder.append(")")
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql: String = _stringBuilder.toString()
        // The statement runs inside a write transaction, and the change count is read on the same
        // connection after the step.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, lastError)
                _argIndex = 2
                // Ids take places 2 through 1 + n, in list order; duplicate ids just repeat a
                // value in the IN list and still match the row once.
                for (_item: PurchaseInternalId in internalIds) {
                    _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseInternalIdToString(_item))
                    _argIndex++
                }
                // The state list starts right after the ids, at 1 + n + 1, computed from the list
                // size rather than carried over from the loop. Example: with 2 ids and 3 states,
                // the error is at 1, the ids at 2 and 3, and the states at 4, 5 and 6.
                _argIndex = 1 + _inputSize + 1
                for (_item_1: PurchaseState in expectedStates) {
                    _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStateToString(_item_1))
                    _argIndex++
                }
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Acts as a compare-and-set for one row. It writes the new state, both counters, the retry
     * time and the error only when internal_id matches and the row is still in expectedState, then
     * returns the changed-row count. A result of 0 means the row is gone or its state changed
     * since the caller read it, and nothing was written. Example: a row in verification_retry
     * updated with expectedState verification_retry and state verified returns 1, and a second
     * identical call returns 0 because the row is now verified.
     */
    public override suspend fun updateProcessingState(
        internalId: PurchaseInternalId,
        expectedState: PurchaseState,
        state: PurchaseState,
        verificationAttemptCount: Int,
        finalizationAttemptCount: Int,
        nextAttemptAt: Long?,
        lastError: String?,
    ): Int {
        val _sql: String = """
        |
        |        UPDATE purchase_queue
        |        SET state = ?,
        |            verification_attempt_count = ?,
        |            finalization_attempt_count = ?,
        |            next_attempt_at = ?,
        |            last_error = ?
        |        WHERE internal_id = ?
        |          AND state = ?
        |        
        """.trimMargin()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The five SET values take places 1 to 5 in the order of the SET list; the
                // counters are written as given, not incremented here, so the caller supplies the
                // new totals.
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStateToString(state))
                _argIndex = 2
                _stmt.bindLong(_argIndex, verificationAttemptCount.toLong())
                _argIndex = 3
                _stmt.bindLong(_argIndex, finalizationAttemptCount.toLong())
                _argIndex = 4
                // A null nextAttemptAt or lastError binds SQL NULL and clears the stored value
                // instead of keeping it. A cleared retry time makes a retry-state row due on the
                // next actionable query.
                if (nextAttemptAt == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, nextAttemptAt)
                }
                _argIndex = 5
                if (lastError == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, lastError)
                }
                // Places 6 and 7 belong to the WHERE clause and come after the five SET values.
                // The expected state is bound through the same converter as the new state, so both
                // compare as text.
                _argIndex = 6
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseInternalIdToString(internalId))
                _argIndex = 7
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStateToString(expectedState))
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes one row only while it is still in expectedState and returns the count: 1 when the
     * row was removed, 0 when it is missing or has moved to another state, in which case it stays.
     */
    public override suspend fun deleteByInternalIdAndState(internalId: PurchaseInternalId, expectedState: PurchaseState): Int {
        val _sql: String = """
        |
        |        DELETE FROM purchase_queue
        |        WHERE internal_id = ?
        |          AND state = ?
        |        
        """.trimMargin()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseInternalIdToString(internalId))
                _argIndex = 2
                _stmt.bindText(_argIndex, __purchaseQueueTypeConverters.purchaseStateToString(expectedState))
                // step runs the DELETE, and the change count read straight after it on the same
                // connection tells the caller whether the guarded row was removed.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reports no converters to be supplied from outside, because this class creates the type
     * converter it uses itself.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
