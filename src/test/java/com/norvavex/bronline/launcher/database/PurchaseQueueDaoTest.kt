/*
 * Runs the purchase queue DAO against an in-memory Room database, so each test instance starts
 * empty. The test inserts four rows that differ in state, creation time and retry time, then walks
 * through the queries in order. Later steps depend on rows changed by earlier ones, so the
 * assertions cannot be reordered freely.
 */
package com.norvavex.bronline.launcher.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseQueueDaoTest {
    private val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), PurchaseDatabase::class.java)
        .build().purchaseQueueDao()

    /**
     * Builds a queued purchase with fixed product, price and player fields. Every row here passes
     * no package code, so each gets a null billing version.
     */
    private fun row(id: String, state: PurchaseState, createdAt: Long, token: String? = null, nextAttemptAt: Long? = null, packageCode: String? = null) =
        QueuedPurchase(
            PurchaseInternalId(id), PurchaseStore.GOOGLE, if (packageCode == null) null else BillingApiVersion.LEGACY, state,
            packageCode, token, null, "coins_100", createdAt, null, 990_000, "RUB", 100, "Tester", 3, 42,
            null, null, 0, null, null, nextAttemptAt = nextAttemptAt,
        )

    @Test
    fun queriesFollowStatesRetryTimesAndOrder() = runBlocking {
        dao.insert(row("b", PurchaseState.READY_TO_VERIFY, 20, token = "t-b"))
        dao.insert(row("a", PurchaseState.VERIFICATION_RETRY, 10, token = "t-a", nextAttemptAt = 1030))
        dao.insert(row("c", PurchaseState.FINALIZATION_RETRY, 5, token = "t-c", nextAttemptAt = 1010))
        dao.insert(row("d", PurchaseState.UNRESOLVED, 1, token = "t-d"))
        // A second row with a stored token is ignored.
        assertEquals(-1L, dao.insert(row("e", PurchaseState.READY_TO_VERIFY, 1, token = "t-b")))

        // At time 1029, c is due (its retry was at 1010) and b is ready, while a waits until 1030
        // and d, being unresolved, is never listed. c comes before b because it was created at 5,
        // before b at 20.
        assertEquals(listOf("c", "b"), dao.getActionablePurchases(1029).map { it.internalId.value })
        // At 1030 a is due as well, but c (created at 5) still comes before a (created at 10).
        assertEquals("c", dao.getNextActionable(1030)?.internalId?.value)
        // This is the earlier of the two retry times, 1010 and 1030.
        assertEquals(1010L, dao.getEarliestRetryAt())
        // Compare-and-set on the state: a stale expected state changes nothing.
        assertEquals(0, dao.updateProcessingState(PurchaseInternalId("b"), PurchaseState.VERIFIED, PurchaseState.REJECTED, 0, 0, null, null))
        // This call counts 1 because b really is in READY_TO_VERIFY.
        assertEquals(1, dao.updateProcessingState(PurchaseInternalId("b"), PurchaseState.READY_TO_VERIFY, PurchaseState.VERIFIED, 0, 0, null, null))
        // The parked receipt (no package code) goes back to verification as Donate2.
        assertEquals(1, dao.requeueParkedGoogleReceipts("coins_100", "google_coins_100"))
        val requeued = dao.getByVerificationToken(PurchaseStore.GOOGLE, "t-d")!!
        assertEquals(BillingApiVersion.DONATE2 to PurchaseState.READY_TO_VERIFY, requeued.billingVersion to requeued.state)
        // Only a is in the expected VERIFICATION_RETRY state, so c stays as it is and the count is
        // 1.
        assertEquals(1, dao.markUnresolved(listOf(PurchaseInternalId("a"), PurchaseInternalId("c")), listOf(PurchaseState.VERIFICATION_RETRY), "conflict"))
        dao.deleteExpiredTerminalPurchases(PurchaseStore.GOOGLE, 100)
        // Row a, now unresolved and created at 10, is gone after the delete call with 100.
        assertNull(dao.getByInternalId(PurchaseStore.GOOGLE, PurchaseInternalId("a")))
        // Row b, set to VERIFIED above, is deleted because its state matches.
        assertEquals(1, dao.deleteByInternalIdAndState(PurchaseInternalId("b"), PurchaseState.VERIFIED))
    }
}
