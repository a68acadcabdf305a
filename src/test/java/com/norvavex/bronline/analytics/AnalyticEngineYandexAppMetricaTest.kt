/*
 * Builds the AppMetrica engine with the key from AnalyticsModule.provideAppMetricaKey and the
 * app's preferences, then reports an event and sets the nick.
 */
package com.norvavex.bronline.analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.analytics.di.AnalyticsModule
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticEngineYandexAppMetricaTest {
    @Test
    fun refusedPlaceholderKeyLeavesTheEngineOffInsteadOfThrowing() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = PreferencesRepository(app)
        val engine = AnalyticEngineYandexAppMetrica(
            app, preferences, AnalyticsModule.provideAppMetricaKey(), AnalyticsTtclidStorageProvider(preferences)
        )

        engine.reportEvent("ClientLaunch", "{}")
        engine.setNickServer("nick")

        // To pass, both calls must return without throwing and no device id may be cached, which
        // the test reads as the engine staying off.
        assertNull(engine.cachedDeviceId())
    }
}
