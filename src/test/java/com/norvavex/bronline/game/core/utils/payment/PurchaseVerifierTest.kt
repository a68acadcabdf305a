/*
 * Checks how PurchaseVerifier maps the game server's HTTP answers onto PurchaseVerificationResult,
 * for one DONATE2 Google purchase whose token is registered as paid. The first verify gets the
 * server's normal answer and must be Success. answerNext then queues forced statuses that are used
 * in order: both 408s go to one verify, then 503 and 409 to one verify each.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseState
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseVerifierTest {

    @Test
    fun serverAnswersMapTo2xxSuccess408And5xxRetryOthersPermanent() = runBlocking {
        val graph = PaymentTestGraph()
        val verifier = PurchaseVerifier(PreferencesRepository(graph.app), mock())
        gameServer.addPaidReceipt("paid-token", "coins_100")
        val purchase = queued(PurchaseStore.GOOGLE, BillingApiVersion.DONATE2, PurchaseState.READY_TO_VERIFY, token = "paid-token")

        assertEquals(PurchaseVerificationResult.Success, verifier.verify(purchase))
        // OkHttp repeats a request answered 408 once by itself, so 408 is answered twice.
        gameServer.answerNext(408, 408, 503, 409)
        // 408, answered twice, gives Retryable.
        assertTrue(verifier.verify(purchase) is PurchaseVerificationResult.Retryable)
        // 503 gives Retryable.
        assertTrue(verifier.verify(purchase) is PurchaseVerificationResult.Retryable)
        // 409 gives PermanentFailure.
        assertTrue(verifier.verify(purchase) is PurchaseVerificationResult.PermanentFailure)
        // The same purchase without a packageCode gives Unresolved.
        assertTrue(verifier.verify(purchase.copy(packageCode = null)) is PurchaseVerificationResult.Unresolved)
    }
}
