/*
 * Tests PurchaseQueue's rules for opening purchase intents and matching store receipts to them, on
 * rows inserted straight through the DAO. beginPurchase returns a new intent, or null when the
 * product is blocked. recordReceipt attaches a receipt to one intent and changes the state of the
 * others. All times are Unix seconds.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.StorePurchaseReceipt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseQueueTest {

    /**
     * Builds a DONATE2 intent for coins_100 at 990000 micros and 100 BC in the given store.
     */
    private fun spec(store: PurchaseStore) =
        PurchaseIntentSpec(store, BillingApiVersion.DONATE2, "${store.apiName}_coins_100", "coins_100", 990_000, "RUB", 100)

    @Test
    fun pendingGoogleIntentBlocksItsProductUntilItExpires() = runBlocking {
        val graph = PaymentTestGraph()
        // Created 1801 seconds ago, which beginPurchase treats as stale.
        val stale = queued(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, PurchaseState.PENDING_STORE,
            createdAt = System.currentTimeMillis() / 1000 - 1801)
        graph.dao.insert(stale)

        // The stale intent is moved to AWAITING_STORE first, so it no longer blocks.
        assertNotNull(graph.queue.beginPurchase(spec(PurchaseStore.GOOGLE)))
        assertEquals(PurchaseState.AWAITING_STORE, graph.row(stale.internalId)!!.state)
        // The intent opened at 284 is still pending, so a second Google purchase of the same
        // product is refused.
        assertNull(graph.queue.beginPurchase(spec(PurchaseStore.GOOGLE)))
        // RuStore intents for the same product do not block each other: both calls succeed.
        assertNotNull(graph.queue.beginPurchase(spec(PurchaseStore.RUSTORE)))
        assertNotNull(graph.queue.beginPurchase(spec(PurchaseStore.RUSTORE)))
    }

    @Test
    fun googleReceiptGoesToTheNewestIntentAndSupersedesTheOthers() = runBlocking {
        val graph = PaymentTestGraph()
        val now = System.currentTimeMillis() / 1000
        val older = queued(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, PurchaseState.AWAITING_STORE, createdAt = now - 60)
        val newer = queued(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, PurchaseState.PENDING_STORE, createdAt = now)
        graph.dao.insert(older)
        graph.dao.insert(newer)

        // Two Google intents match coins_100. The receipt goes to the newer one, created now
        // rather than 60 s ago.
        graph.queue.recordReceipt(StorePurchaseReceipt(PurchaseStore.GOOGLE, "coins_100", "token-1", purchasedAt = now))
        // The same receipt again changes nothing.
        graph.queue.recordReceipt(StorePurchaseReceipt(PurchaseStore.GOOGLE, "coins_100", "token-1", purchasedAt = now))

        assertEquals(PurchaseState.READY_TO_VERIFY, graph.row(newer.internalId)!!.state)
        assertEquals("token-1", graph.row(newer.internalId)!!.verificationToken)
        // The older intent is not deleted: it becomes UNRESOLVED.
        assertEquals(PurchaseState.UNRESOLVED, graph.row(older.internalId)!!.state)
        // At now, only the intent holding the receipt is actionable; the UNRESOLVED one is not
        // returned.
        assertEquals(listOf(newer.internalId), graph.queue.getActionablePurchases(now).map { it.internalId })
    }
}
