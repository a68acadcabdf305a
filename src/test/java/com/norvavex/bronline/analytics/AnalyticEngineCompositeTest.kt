/*
 * Checks how the composite that AnalyticsModule builds routes events to the engines of its
 * provider map. Each map entry is a Provider that records its provider in built when asked for an
 * engine and returns a RecordingEngine. That engine writes each event as "provider name json" into
 * events. So built shows which engines were created, and events shows what reached them.
 */
package com.norvavex.bronline.analytics

import android.app.Activity
import android.net.Uri
import com.norvavex.bronline.analytics.di.AnalyticsModule
import org.junit.Assert.assertEquals
import org.junit.Test
import javax.inject.Provider

class AnalyticEngineCompositeTest {
    private val built = mutableListOf<AnalyticsProvider>()
    private val events = mutableListOf<String>()

    private fun engine(provider: AnalyticsProvider) = Provider<IAnalyticEngine> {
        built += provider
        RecordingEngine(provider)
    }

    /**
     * Built as a field after built and events, so each test gets a fresh composite and fresh
     * lists.
     */
    private val composite = AnalyticsModule.provideAnalyticEngineComposite(
        mapOf(
            AnalyticsProvider.YANDEX_APP_METRICA to engine(AnalyticsProvider.YANDEX_APP_METRICA),
            AnalyticsProvider.ADJUST to engine(AnalyticsProvider.ADJUST),
        )
    )

    @Test
    fun eventForOneProviderReachesOnlyThatEngine() {
        composite.reportEvent(AnalyticsProvider.ADJUST, "ClientLaunch", """{"a":1}""")

        // Only ADJUST's Provider was asked, so an event for one provider creates no engine for the
        // others.
        assertEquals(listOf(AnalyticsProvider.ADJUST), built)
        assertEquals(listOf("""ADJUST ClientLaunch {"a":1}"""), events)
    }

    @Test
    fun eventForAllProvidersReachesEveryEngine() {
        composite.reportEvent("ClientLaunch", "")

        // Both engines get the event in the map's order, and the empty json leaves a trailing
        // space in each record.
        assertEquals(listOf("YANDEX_APP_METRICA ClientLaunch ", "ADJUST ClientLaunch "), events)
    }

    private inner class RecordingEngine(private val provider: AnalyticsProvider) : IAnalyticEngine {
        override fun reportEvent(name: String, json: String) {
            events += "$provider $name $json"
        }

        /**
         * The remaining members do nothing, since these tests look only at reportEvent.
         */
        override fun pauseSession(activity: Activity) = Unit
        override fun resumeSession(activity: Activity) = Unit
        override fun requestDeferredDeeplinkParameters() = Unit
        override suspend fun reportPurchase(
            playerId: Int, serverId: Int, amount: String, currency: String, nick: String, productId: String, bc: Int
        ) = Unit
        override fun reportAppOpen(activity: Activity, url: Uri?) = Unit
        override fun setNickServer(nickServer: String) = Unit
        override fun setDeviceLanguageAndGeo(language: String, geo: String) = Unit
        override fun setGpCurrency(currency: String) = Unit
        override fun setUserId(id: String) = Unit
        override fun reportLogin(playerId: Int, serverId: Int, nick: String) = Unit
    }
}
