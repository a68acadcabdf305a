/*
 * Checks that the auth store keeps a login in SharedPreferences, tied to the config it was built
 * with. A new store over the same preferences and config reads the session back. A store whose
 * platformId differs reads an empty IdentitySession. A transition that was begun and never
 * finished also reads as no session.
 */
package com.norvavex.bronline.launcher.di

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpshiftAuthStoreTest {
    private val preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val config = HelpshiftConfig(true, true, false, "support.test", "platform_a")
    private val login = IdentityAction(
        IdentityActionType.LOGIN, IdentityAuthFlow.PASSWORD_BASED, 1, "1001", "Nick", ""
    )

    @Test
    fun authenticatedSessionIsKeptOnlyForTheSameDomainAndPlatform() {
        // Separate store instances show that the session is read from the preferences, not kept in
        // memory.
        HelpshiftAuthStore(preferences, config).saveAuthenticated(login)

        assertEquals(
            IdentitySession(IdentityAuthFlow.PASSWORD_BASED, IdentitySessionState.AUTHENTICATED, "1001", "Nick"),
            HelpshiftAuthStore(preferences, config).getSession()
        )
        assertEquals(
            IdentitySession(),
            HelpshiftAuthStore(preferences, config.copy(platformId = "platform_b")).getSession()
        )
    }

    @Test
    fun interruptedTransitionReadsAsNoSession() {
        val store = HelpshiftAuthStore(preferences, config)
        store.saveAuthenticated(login)
        // A token-based transition is begun and never completed.
        store.beginTransition(IdentityAuthFlow.TOKEN_BASED)

        assertEquals(IdentitySession(), store.getSession())
    }
}
