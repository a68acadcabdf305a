/*
 * Checks where the launcher's CDN config comes from: a started GameHost must send the config to
 * the game and copy it into Settings once the game answers with 84, and fetchUrlConfig falls back
 * to the backup CDN when the main one fails and returns null when both fail. The server address is
 * read from the system property NetworkProvider names.
 */
package com.norvavex.bronline.launcher.viewmodel

import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.game.core.GameHost
import com.norvavex.bronline.game.core.SCREEN
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.core.utils.payment.gameServer
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.Settings
import com.norvavex.bronline.launcher.network.NetworkProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class MainActivityViewModelLaunchTest {

    @Test
    fun launchHandsTheCdnConfigToTheGameAndItsAnswerOnGui84FillsTheSettings() {
        val host = GameHost()
        host.start()
        val server = System.getProperty(NetworkProvider.SERVER_URL_PROPERTY)
        val toGame = host.toGame()
        // The lines sent to the game are the failure message, so a miss shows what was sent.
        assertTrue(toGame.toString(), toGame.any {
            it.startsWith("""to-game onUrlConfigReceived - [{"region":"CIS","cdnUrl":"$server/cdn/",""")
        })
        // Cleared so the check below can only pass if the answer set it again.
        Settings.CURRENT_API_URL = ""

        host.packet(84, """{"ac":1,"r":1}""")

        assertEquals("$server/cdn/", Settings.CURRENT_API_URL)
        assertEquals("launcher-backup-password", Settings.API_BACKUP_PASSWORD)
        assertEquals("$server/dataPolicyUrl", Settings.URL_DATA_POLICY)
        host.stop()
    }

    @Test
    fun cdnConfigComesFromTheBackupWhenTheMainCdnFailsAndFromNeitherWhenBothFail() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<App>()
        val viewModel = MainActivityViewModel(
            StringResource(app), app, mock(PreferencesRepository::class.java), mock(RateAppAnalytics::class.java),
            mock(AnalyticsFirebaseIdsProvider::class.java), mock(PurchaseManager::class.java),
        )
        // The next request is answered 503, so the main CDN fails and the backup's url is
        // expected.
        gameServer.answerNext(503)
        assertEquals("${System.getProperty(NetworkProvider.SERVER_URL_PROPERTY)}/cdn-backup/", viewModel.fetchUrlConfig()?.single()?.cdnBackupUrl)

        // Both the main and the backup requests fail, so no config is returned.
        gameServer.answerNext(503, 404)
        assertNull(viewModel.fetchUrlConfig())
    }
}
