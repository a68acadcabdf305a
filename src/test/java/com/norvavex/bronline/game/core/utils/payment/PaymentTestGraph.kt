/*
 * Builds the payment objects the payment tests share, plus helpers to seed and watch the purchase
 * queue. gameServer starts one GameServer per JVM, or reuses the one whose URL is already in the
 * server URL system property, so NetworkProvider and the tests reach the same server.
 * PaymentTestGraph wires the purchase database and DAO, PurchaseQueue, both store gateways and
 * PurchaseManager, with the analytics dependencies mocked. queued builds a QueuedPurchase in any
 * state for direct DAO insertion, and row and awaitState read it back by internal id.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.rustore.RustoreStoreGateway
import com.norvavex.bronline.launcher.di.DatabaseModule
import com.norvavex.bronline.launcher.network.NetworkProvider
import gameserver.GameServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.mockito.Mockito.mock

/** The game's server stand-in the whole test JVM talks to (NetworkProvider reads the URL once). */
internal val gameServer: GameServer by lazy {
    val url = System.getProperty(NetworkProvider.SERVER_URL_PROPERTY)
        ?: GameServer.start(0).also { System.setProperty(NetworkProvider.SERVER_URL_PROPERTY, it) }
    GameServer.at(url)
}

/** The payment objects as the app's graph builds them; analytics engines are mocks. */
internal class PaymentTestGraph(store: PurchaseStore = PurchaseStore.GOOGLE) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val database = DatabaseModule().providePurchaseDatabase(app)
    val dao = DatabaseModule().providePurchaseQueueDao(database)
    /**
     * The four mocks fill the queue's analytics dependencies, so nothing is sent to analytics
     * services.
     */
    val queue = PurchaseQueue(app, database, dao, mock(), mock(), mock(), mock())
    val google = BillingClientWrapper(app, mock(), queue, StringResource(app))
    val rustore = RustoreStoreGateway(app, queue)
    val manager = PurchaseManager(
        queue,
        PurchaseVerifier(PreferencesRepository(app), mock()),
        { if (store == PurchaseStore.GOOGLE) google else rustore },
        Dispatchers.IO,
        Dispatchers.Unconfined,
    )

    init {
        // Kotlin runs this init after the properties above, so the server is forced up once the
        // graph is built and before a test uses it.
        gameServer
        // These match the nickname, serverId and playerId that queued writes into rows: Tester, 3
        // and 42.
        Preferences.putString(app, Preferences.PLAYERS_NICK, "Tester")
        Preferences.putInteger(app, Preferences.USER_SERVER_ID, 3)
        Preferences.putInteger(app, Preferences.USER_ACCOUNT_ID, 42)
    }

    /**
     * The row is looked up under GOOGLE first, then RUSTORE, so callers need not know its store;
     * null means neither store has it.
     */
    fun row(internalId: PurchaseInternalId): QueuedPurchase? = runBlocking {
        dao.getByInternalId(PurchaseStore.GOOGLE, internalId) ?: dao.getByInternalId(PurchaseStore.RUSTORE, internalId)
    }

    /** Waits (up to 20 s) until the row is in the state. */
    fun awaitState(internalId: PurchaseInternalId, state: PurchaseState): QueuedPurchase {
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            row(internalId)?.takeIf { it.state == state }?.let { return it }
            Thread.sleep(50)
        }
        error("${row(internalId)?.state} instead of $state")
    }
}

/**
 * Each call gets a fresh internal id from PurchaseInternalId.create(). packageCode is set only for
 * DONATE2 and is null otherwise. createdAt is in seconds and is copied into purchasedAt.
 */
internal fun queued(
    store: PurchaseStore,
    billingVersion: BillingApiVersion?,
    state: PurchaseState,
    token: String? = null,
    productId: String = "coins_100",
    createdAt: Long = System.currentTimeMillis() / 1000,
    storeOperationId: String? = null,
    verificationAttemptCount: Int = 0,
    nextAttemptAt: Long? = null,
) = QueuedPurchase(
    internalId = PurchaseInternalId.create(), store = store, billingVersion = billingVersion, state = state,
    packageCode = if (billingVersion == BillingApiVersion.DONATE2) "${store.apiName}_coins_100" else null,
    verificationToken = token, storeOperationId = storeOperationId, productId = productId,
    createdAt = createdAt, purchasedAt = createdAt, priceMicros = 990_000, currency = "RUB", bc = 100,
    nickname = "Tester", serverId = 3, playerId = 42, appmetricaDeviceId = null, firebaseAppInstanceId = null,
    clientId = 0, ttclid = null, adjustId = null, verificationAttemptCount = verificationAttemptCount,
    nextAttemptAt = nextAttemptAt,
)
