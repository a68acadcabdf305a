/*
 * Feeds the game's native identity calls into SupportGraph's auth through callFromNative. The
 * answers the app sends back are read from GameStubOutput as nativeCompleteIdentityOperation
 * lines. Each answer is keyed by the operationId the game passed in. completions() first idles the
 * main looper, so all queued work has posted its answers before the lines are read.
 */
package com.norvavex.bronline.launcher.di

import android.os.Looper
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpshiftAuthTest {
    private val graph = SupportGraph()
    private val game = GameStubOutput()

    /**
     * idle runs every task already posted to the main thread, and only then is the output read.
     */
    private fun completions() = shadowOf(Looper.getMainLooper()).idle().let {
        game.lines().filter { it.startsWith("to-game nativeCompleteIdentityOperation ") }
    }

    /**
     * action and authFlow are the raw ints as the game sends them, while the user id "1001" and
     * the name are fixed.
     */
    private fun gameSends(action: Int, authFlow: Int, operationId: Long, token: String = "") =
        graph.auth.callFromNative(
            "onIdentityActionFromNative", action, authFlow, operationId, "1001", "Nick", token
        )

    @Test
    fun passwordLoginFromTheGameIsAnsweredThroughTheNatives() {
        gameSends(action = 0, authFlow = 1, operationId = 41)

        assertEquals(
            listOf("to-game nativeCompleteIdentityOperation - operationId=41 result=0"),
            completions()
        )
        // Result 0 comes together with an authenticated session.
        assertTrue(graph.auth.hasAuthenticatedSession)
    }

    @Test
    fun unknownAuthFlowIsRefusedForGood() {
        // Flow 0 is refused with result 3.
        gameSends(action = 1, authFlow = 0, operationId = 7)

        assertEquals(
            listOf("to-game nativeCompleteIdentityOperation - operationId=7 result=3"),
            completions()
        )
    }

    @Test
    fun newerTokenLoginSupersedesTheOlderAndABusySdkIsRetryable() {
        // The token is shaped like a JWT; its middle part is URL-safe Base64 JSON whose user_id
        // matches the "1001" that gameSends passes.
        val payload = Base64.encodeToString(
            """{"user_id":"1001"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        gameSends(action = 0, authFlow = 2, operationId = 1, token = "h.$payload.s")
        gameSends(action = 0, authFlow = 2, operationId = 2, token = "h.$payload.s")

        // The first login is still running in the SDK when the second arrives; only the
        // second, newer operation is answered.
        assertEquals(
            listOf("to-game nativeCompleteIdentityOperation - operationId=2 result=1"),
            completions()
        )
    }
}
