/*
 * Checks that applyBaseLinks hands the URL config to the game and then waits for the game's answer
 * with 84: r 1 stores the links and starts purchases, while r 0 reports an error built from the
 * message m and starts nothing.
 */
package com.norvavex.bronline.launcher.viewmodel

import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.GameOutput
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.LauncherHelper
import com.norvavex.bronline.launcher.network.BaseRequestModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoMoreInteractions
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainActivityViewModelApplyBaseLinksTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val purchaseManager = mock(PurchaseManager::class.java)
    private val viewModel = MainActivityViewModel(
        StringResource(app), app, mock(PreferencesRepository::class.java), mock(RateAppAnalytics::class.java),
        mock(AnalyticsFirebaseIdsProvider::class.java), purchaseManager,
    )
    private val urls = BaseRequestModel(region = "eu", cdnUrl = "http://127.0.0.1:8080/")

    @Test
    fun theGameTakesTheUrlConfigAndItsAnswerOnGui84DecidesTheOutcome() = runBlocking {
        val game = GameOutput()
        // applyBaseLinks suspends until the answer, so it runs as a child coroutine; yield lets it
        // run up to sending the config before the game output is read.
        val accepted = launch { viewModel.applyBaseLinks(listOf(urls), urls) }
        yield()
        assertTrue(game.await("to-game onUrlConfigReceived - ").startsWith("""to-game onUrlConfigReceived - [{"region":"eu","cdnUrl":"http://127.0.0.1:8080/""""))
        LauncherHelper.handleJson(84, JSONObject("""{"ac":1,"r":1}"""))
        // join waits for the accepted call to finish after the answer.
        accepted.join()
        verify(purchaseManager).start()
        assertEquals(urls, viewModel._baseRequestLiveData.value)

        val refused = launch { viewModel.applyBaseLinks(listOf(urls), urls) }
        yield()
        LauncherHelper.handleJson(84, JSONObject("""{"ac":1,"r":0,"m":"unknown region"}"""))
        refused.join()
        // The refused answer's m text follows the fixed error message on a new line.
        assertEquals("The app configuration could not be loaded.\nunknown region", viewModel.mutableOnBaseErrorResponse.value)
        // start was verified once above, so the refused call must not have touched the purchase
        // manager at all.
        verifyNoMoreInteractions(purchaseManager)
    }
}
