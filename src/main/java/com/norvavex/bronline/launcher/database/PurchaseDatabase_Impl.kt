/*
 * Concrete Room database for the purchase queue: it builds the open delegate that creates, drops
 * and validates the purchase_queue table with its four indexes, ties the invalidation tracker to
 * that table, and lazily hands out one DAO instance. On open, Room compares the identity hash
 * stored in room_master_table with the delegate's hash. It runs migrations between onPreMigrate
 * and onPostMigrate when versions differ, then calls onValidateSchema to check that the live table
 * matches the entity description. A mismatch fails the open with an Expected/Found message, and no
 * auto-migrations are registered.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "KotlinRedundantDiagnosticSuppress")
class PurchaseDatabase_Impl : PurchaseDatabase() {
  /**
   * Lazy, so the DAO is built on first request and then reused; it receives this database to run
   * its queries.
   */
  private val _purchaseQueueDao: Lazy<PurchaseQueueDao> = lazy {
    PurchaseQueueDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 9 matches the @Database annotation; the first hash identifies the current schema and
    // is written into room_master_table by createAllTables, so the next open can spot a schema
    // change, while the second is the legacy identity form Room also accepts.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9, "5a82b8efada1cd268fb9e004ff4ddc87", "b137f3dc7e046ae1f9351ba99257baff") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Nullability of these 25 columns must agree with the notNull flags in onValidateSchema;
        // internal_id is the sole primary key, so a second row with the same id conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_queue` (`internal_id` TEXT NOT NULL, `store` TEXT NOT NULL, `billing_version` TEXT, `state` TEXT NOT NULL, `package_code` TEXT, `verification_token` TEXT, `store_operation_id` TEXT, `product_id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `purchased_at` INTEGER, `price_micros` INTEGER, `currency` TEXT, `bc` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `server_id` INTEGER NOT NULL, `player_id` INTEGER NOT NULL, `appmetrica_device_id` TEXT, `firebase_app_instance_id` TEXT, `client_id` INTEGER NOT NULL, `ttclid` TEXT, `adjust_id` TEXT, `verification_attempt_count` INTEGER NOT NULL, `finalization_attempt_count` INTEGER NOT NULL, `next_attempt_at` INTEGER, `last_error` TEXT, PRIMARY KEY(`internal_id`))")
        // Unique per store: two rows of one store can't share a verification_token, but SQLite
        // treats NULLs as distinct here, so any number of rows may leave the token null.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_queue_store_verification_token` ON `purchase_queue` (`store`, `verification_token`)")
        // Same rule for operation ids: a second row with the same store and store_operation_id
        // fails, while rows with a null operation id never collide.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_purchase_queue_store_operation_id` ON `purchase_queue` (`store`, `store_operation_id`)")
        // Column order state, then next_attempt_at, then created_at lets queries that filter by
        // state and retry time and sort by creation time use this index.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_queue_state_next_attempt_created` ON `purchase_queue` (`state`, `next_attempt_at`, `created_at`)")
        // Not unique, so several rows for one store and product may coexist in any state.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_queue_store_product_state` ON `purchase_queue` (`store`, `product_id`, `state`)")
        // Room's bookkeeping table; the row with fixed id 42 holds the identity hash that later
        // opens compare against.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a82b8efada1cd268fb9e004ff4ddc87')")
      }

      // Called when Room rebuilds the schema destructively; only purchase_queue is dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `purchase_queue`")
      }

      // No seed rows, so a freshly created database starts with an empty queue.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Connects the invalidation tracker to this connection so writes to purchase_queue reach
        // observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears full-text-search sync triggers before migrating; this schema itself defines no
        // FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // LinkedHashMap keeps declaration order for the Expected message; the equality check
        // against the live table does not depend on that order.
        val _columnsPurchaseQueue: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Arguments are name, declared type, notNull, primary-key position and default;
        // internal_id is the only column at position 1, and no column declares a default.
        _columnsPurchaseQueue.put("internal_id", TableInfo.Column("internal_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("store", TableInfo.Column("store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("billing_version", TableInfo.Column("billing_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("package_code", TableInfo.Column("package_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("verification_token", TableInfo.Column("verification_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("store_operation_id", TableInfo.Column("store_operation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("product_id", TableInfo.Column("product_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("purchased_at", TableInfo.Column("purchased_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("price_micros", TableInfo.Column("price_micros", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("bc", TableInfo.Column("bc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("server_id", TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("player_id", TableInfo.Column("player_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("appmetrica_device_id", TableInfo.Column("appmetrica_device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("firebase_app_instance_id", TableInfo.Column("firebase_app_instance_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("client_id", TableInfo.Column("client_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("ttclid", TableInfo.Column("ttclid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("adjust_id", TableInfo.Column("adjust_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("verification_attempt_count", TableInfo.Column("verification_attempt_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("finalization_attempt_count", TableInfo.Column("finalization_attempt_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("next_attempt_at", TableInfo.Column("next_attempt_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseQueue.put("last_error", TableInfo.Column("last_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty set, so a live table carrying any foreign key fails validation.
        val _foreignKeysPurchaseQueue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseQueue: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique flags, column lists and sort orders must match the CREATE INDEX statements
        // exactly, or an otherwise correct table fails validation.
        _indicesPurchaseQueue.add(TableInfo.Index("index_purchase_queue_store_verification_token", true, listOf("store", "verification_token"), listOf("ASC", "ASC")))
        _indicesPurchaseQueue.add(TableInfo.Index("index_purchase_queue_store_operation_id", true, listOf("store", "store_operation_id"), listOf("ASC", "ASC")))
        _indicesPurchaseQueue.add(TableInfo.Index("index_purchase_queue_state_next_attempt_created", false, listOf("state", "next_attempt_at", "created_at"), listOf("ASC", "ASC", "ASC")))
        _indicesPurchaseQueue.add(TableInfo.Index("index_purchase_queue_store_product_state", false, listOf("store", "product_id", "state"), listOf("ASC", "ASC", "ASC")))
        val _infoPurchaseQueue: TableInfo = TableInfo("purchase_queue", _columnsPurchaseQueue, _foreignKeysPurchaseQueue, _indicesPurchaseQueue)
        val _existingPurchaseQueue: TableInfo = TableInfo.read(connection, "purchase_queue")
        // Any difference, for example product_id becoming nullable or a missing index, returns an
        // invalid result that prints both descriptions, and Room then fails the open.
        if (!_infoPurchaseQueue.equals(_existingPurchaseQueue)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_queue(com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase).
              | Expected:
              |""".trimMargin() + _infoPurchaseQueue + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseQueue)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views, so purchase_queue is the only table whose changes notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchase_queue")
  }

  public override fun clearAllTables() {
    // Deletes every row of purchase_queue; false tells Room there are no foreign keys to defer
    // during the clear.
    super.performClear(false, "purchase_queue")
  }

  /**
   * Lists the converter classes the DAO needs, so Room can check at build time that each one is
   * available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PurchaseQueueDao::class, PurchaseQueueDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, like the list from createAutoMigrations: this database declares no auto-migration specs
   * or auto-migrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call after the first returns the same DAO instance.
   */
  public override fun purchaseQueueDao(): PurchaseQueueDao = _purchaseQueueDao.value
}
