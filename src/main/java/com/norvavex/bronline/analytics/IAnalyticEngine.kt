package com.norvavex.bronline.analytics

import android.app.Activity
import android.net.Uri

/**
 * One analytics backend. [AnalyticEngineComposite] hands every call to the engines it holds.
 */
interface IAnalyticEngine {
    fun pauseSession(activity: Activity)

    fun resumeSession(activity: Activity)

    fun requestDeferredDeeplinkParameters()

    /** [json] is the event's parameters as the game sends them; it may be empty. */
    fun reportEvent(name: String, json: String)

    suspend fun reportPurchase(
        playerId: Int,
        serverId: Int,
        amount: String,
        currency: String,
        nick: String,
        productId: String,
        bc: Int
    )

    fun reportAppOpen(activity: Activity, url: Uri?)

    fun setNickServer(nickServer: String)

    fun setDeviceLanguageAndGeo(language: String, geo: String)

    fun setGpCurrency(currency: String)

    fun setUserId(id: String)

    fun reportLogin(playerId: Int, serverId: Int, nick: String)
}
