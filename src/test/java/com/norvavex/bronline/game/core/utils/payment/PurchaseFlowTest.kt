/*
 * Drives PurchaseManager against the local game server through whole purchase paths. These are: a
 * start with no Google Play, a test receipt delivered through
 * BillingClientWrapper.onPurchasesUpdated, a refused verification, a legacy RuStore retry, and a
 * retry that is not yet due. Rows enter through beginPurchase or straight through the DAO, and
 * results are read back from the database, so each test checks the states the manager stores.
 * Receipts that should verify are registered with gameServer.addPaidReceipt before processing
 * starts.
 */
package com.norvavex.bronline.game.core.utils.payment

import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.norvavex.bronline.game.core.network.JNIActivityActionWithJSON
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.core.viewmodel.PurchaseFailureCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {

    @Test
    fun storePurchaseWithoutGooglePlayEndsUnpaidAndLeavesNothingQueued() = runBlocking {
        val graph = PaymentTestGraph()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val spec = PurchaseIntentSpec(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, "google_coins_100", "coins_100", 990_000, "RUB", 100)

        val result = graph.manager.startPurchase(activity, spec)

        // Besides StoreUnavailable, zero blocking Google purchases for coins_100 shows that no
        // intent is left behind to block a later purchase of that product.
        assertEquals(PurchaseStartResult.StoreUnavailable, result)
        assertEquals(0, graph.dao.countBlockingGooglePurchases("coins_100"))
    }

    @Test
    fun testSetReceiptIsVerifiedByTheServerAndDeliveredToTheGame() {
        val graph = PaymentTestGraph()
        val productId = "android.test.purchased"
        // The same token string is registered as paid and placed in the purchase JSON, so the
        // server can match the receipt.
        val token = "inapp:${graph.app.packageName}:$productId"
        gameServer.addPaidReceipt(token, productId)
        val intent = runBlocking {
            // beginPurchase creates the intent the receipt is later matched to. The !! fails the
            // test if it returns null, which it does for a blocked product.
            graph.queue.beginPurchase(PurchaseIntentSpec(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, "google_coins_100", productId, 990_000, "RUB", 100))
        }!!
        // The manager is started before the receipt arrives, and the test then waits for the state
        // instead of draining the queue by hand.
        graph.manager.start()

        graph.google.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase("""{"orderId":"GPA.0000-0000","productId":"$productId","purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"$token"}""", "")),
        )

        // Verified, delivered (gui 127), then consuming fails without Google Play: retried later.
        val row = graph.awaitState(intent.internalId, PurchaseState.FINALIZATION_RETRY)
        assertTrue(gameServer.isVerified(token))
        assertEquals(token, row.verificationToken)
        // Exactly one finalization attempt is recorded before the row waits for its retry.
        assertEquals(1, row.finalizationAttemptCount)
        graph.database.close()
    }

    @Test
    fun refusedVerificationIsRejectedAndReachesTheErrorDialog() = runBlocking {
        val graph = PaymentTestGraph()
        // This token is never registered with gameServer, so the server refuses it.
        val purchase = queued(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, PurchaseState.READY_TO_VERIFY, token = "unpaid-token")
        graph.dao.insert(purchase)

        // drainQueue is called directly and returns after one pass, so the stored state can be
        // read right away.
        graph.manager.drainQueue()

        assertEquals(PurchaseState.REJECTED, graph.row(purchase.internalId)!!.state)
        assertEquals(setOf(purchase.internalId), graph.manager.verificationFailures.value)
        val actionWithJson = mock(JNIActivityActionWithJSON::class.java)
        val model = mock(JNIActivityViewModel::class.java)
        `when`(model.actionWithJson).thenReturn(actionWithJson)
        `when`(model.purchaseManager).thenReturn(graph.manager)
        // The collector gets a mocked model whose purchaseManager is the real one. Emitting the
        // failure set must ask actionWithJson to inform the server and open the error dialog. The
        // empty set checked afterwards shows the failures were cleared in the manager.
        PurchaseFailureCollector(model).emit(graph.manager.verificationFailures.value)
        verify(actionWithJson).isNeedInformingServerAndOpenErrorDialog()
        assertTrue(graph.manager.verificationFailures.value.isEmpty())
    }

    @Test
    fun legacyRustoreRetryIsVerifiedByInvoiceIdAndKeepsTheResetAttemptCount() = runBlocking {
        val graph = PaymentTestGraph(PurchaseStore.RUSTORE)
        // For legacy RuStore the invoice id serves as the verification token, while
        // storeOperationId holds the separate purchase id.
        gameServer.addPaidReceipt("invoice-7", "coins_100")
        val purchase = queued(
            PurchaseStore.RUSTORE, BillingApiVersion.LEGACY, PurchaseState.VERIFICATION_RETRY,
            token = "invoice-7", storeOperationId = "purchase-7", verificationAttemptCount = 1, nextAttemptAt = 0,
        )
        graph.dao.insert(purchase)

        graph.manager.drainQueue()

        // The stand-in store knows no purchase to confirm, so completion is retried later.
        val row = graph.row(purchase.internalId)!!
        assertTrue(gameServer.isVerified("invoice-7"))
        assertEquals(PurchaseState.FINALIZATION_RETRY, row.state)
        // A successful verification resets the attempt count from 1 to 0.
        assertEquals(0, row.verificationAttemptCount)
        assertNull(graph.manager.verificationFailures.value.firstOrNull())
    }

    @Test
    fun aRetryThatIsNotDueYetIsRunByItsTimer() = runBlocking {
        val graph = PaymentTestGraph(PurchaseStore.RUSTORE)
        gameServer.addPaidReceipt("invoice-8", "coins_100")
        val purchase = queued(
            PurchaseStore.RUSTORE, BillingApiVersion.LEGACY, PurchaseState.VERIFICATION_RETRY,
            token = "invoice-8", storeOperationId = "purchase-8", verificationAttemptCount = 1,
            nextAttemptAt = System.currentTimeMillis() / 1000 + 2,
        )
        graph.dao.insert(purchase)

        graph.manager.drainQueue()

        // Left for now; the timer's own drain verifies it.
        assertEquals(PurchaseState.VERIFICATION_RETRY, graph.row(purchase.internalId)!!.state)
        // awaitState's 20 s limit covers the 2 s delay before the timer's drain verifies the row.
        graph.awaitState(purchase.internalId, PurchaseState.FINALIZATION_RETRY)
        assertTrue(gameServer.isVerified("invoice-8"))
    }
}
