/*
 * Reads the Google advertising id on demand. It returns an empty string when the user has limited
 * ad tracking or when the lookup throws, and in that case the error is recorded.
 */
package com.norvavex.bronline.analytics

import android.app.Application
import com.norvavex.bronline.game.core.extension.empty
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsAdvertisingIdProvider @Inject constructor(
    private val application: Application
) {

    fun getGaid(): String {
        return try {
            // This call blocks and throws if made on the main thread; the catch turns that into an
            // empty result.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
            if (adInfo.isLimitAdTrackingEnabled) {
                String.empty()
            } else {
                adInfo.id.orEmpty()
            }
        } catch (e: Exception) {
            crashlyticsRecordNewException("getGAID failed: $e")
            String.empty()
        }
    }
}
