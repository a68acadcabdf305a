package com.norvavex.bronline.game.gui.rateapp.analytics

import com.norvavex.bronline.analytics.AdjustEventType
import com.norvavex.bronline.analytics.AnalyticEngineComposite
import org.json.JSONObject

/**
 * The rate-app funnel's events (like or dislike, the stars given, the store's review window
 * shown), sent to every analytics engine.
 */
class RateAppAnalytics(
    private val analyticEngineComposite: AnalyticEngineComposite
) {
    fun reportLike(isLiked: Boolean) {
        report(AdjustEventType.CLIENT_RATE_APP_LIKE, JSONObject().put("liked", isLiked).toString())
    }

    fun reportStars(stars: Int) {
        report(AdjustEventType.CLIENT_RATE_APP_STARS, JSONObject().put("stars", stars).toString())
    }

    fun reportGpWindowShow() {
        report(AdjustEventType.CLIENT_RATE_APP_GP_WINDOW_SHOW, "")
    }

    private fun report(event: AdjustEventType, json: String) {
        analyticEngineComposite.reportEvent(event.value, json)
    }
}
