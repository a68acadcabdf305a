package com.norvavex.bronline.analytics

import android.app.Activity
import android.net.Uri
import javax.inject.Provider

/**
 * Hands each call to every engine, or, for [reportEvent] with an [AnalyticsProvider], to that
 * provider's engine alone. Engines are taken from their Providers at the call, so an engine
 * that no call reaches is never built.
 */
class AnalyticEngineComposite(
    private val engines: Map<AnalyticsProvider, Provider<IAnalyticEngine>>
) : IAnalyticEngine {

    /** A provider without an engine drops the event. */
    fun reportEvent(provider: AnalyticsProvider, name: String, json: String) {
        engines[provider]?.get()?.reportEvent(name, json)
    }

    override fun reportEvent(name: String, json: String) = forEachEngine { it.reportEvent(name, json) }

    override fun pauseSession(activity: Activity) = forEachEngine { it.pauseSession(activity) }

    override fun resumeSession(activity: Activity) = forEachEngine { it.resumeSession(activity) }

    override fun requestDeferredDeeplinkParameters() = forEachEngine { it.requestDeferredDeeplinkParameters() }

    override suspend fun reportPurchase(
        playerId: Int,
        serverId: Int,
        amount: String,
        currency: String,
        nick: String,
        productId: String,
        bc: Int
    ) {
        for (engine in engines.values) {
            engine.get().reportPurchase(playerId, serverId, amount, currency, nick, productId, bc)
        }
    }

    override fun reportAppOpen(activity: Activity, url: Uri?) = forEachEngine { it.reportAppOpen(activity, url) }

    override fun setNickServer(nickServer: String) = forEachEngine { it.setNickServer(nickServer) }

    override fun setDeviceLanguageAndGeo(language: String, geo: String) =
        forEachEngine { it.setDeviceLanguageAndGeo(language, geo) }

    override fun setGpCurrency(currency: String) = forEachEngine { it.setGpCurrency(currency) }

    override fun setUserId(id: String) = forEachEngine { it.setUserId(id) }

    override fun reportLogin(playerId: Int, serverId: Int, nick: String) =
        forEachEngine { it.reportLogin(playerId, serverId, nick) }

    private inline fun forEachEngine(action: (IAnalyticEngine) -> Unit) {
        engines.values.forEach { action(it.get()) }
    }
}
