/*
 * Each method forwards its arguments unchanged to the matching static Preferences call, with the
 * injected Application as the context. Injected classes can therefore read and write the same
 * settings without holding a Context. The purchase-token pair passes the token through as given.
 */
package com.norvavex.bronline.game.core.preferences

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

/** Injectable access to the same preferences file as [Preferences]. */
@Singleton
class PreferencesRepository @Inject constructor(private val application: Application) {
    fun getString(key: String): String = Preferences.getString(application, key)

    fun putString(key: String, value: String) = Preferences.putString(application, key, value)

    fun getInteger(key: String): Int = Preferences.getInteger(application, key)

    fun putInteger(key: String, value: Int) = Preferences.putInteger(application, key, value)

    fun putFloat(key: String, value: Float) = Preferences.putFloat(application, key, value)

    fun putBoolean(key: String, value: Boolean) = Preferences.putBoolean(application, key, value)

    fun isPurchaseTokenForAnalyticsSent(token: String): Boolean =
        Preferences.isPurchaseTokenForAnalyticsSent(application, token)

    fun markPurchaseTokenForAnalyticsSent(token: String) =
        Preferences.markPurchaseTokenForAnalyticsSent(application, token)
}
