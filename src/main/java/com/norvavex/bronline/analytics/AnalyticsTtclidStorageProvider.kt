package com.norvavex.bronline.analytics

import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the TikTok click id (ttclid) that the install's deferred deeplink carried, so purchases
 * can send it on.
 */
@Singleton
class AnalyticsTtclidStorageProvider @Inject constructor(
    private val preferencesRepository: PreferencesRepository
) {
    fun save(ttclid: String) {
        preferencesRepository.putString(Preferences.TTCLID_KEY, ttclid)
    }

    /** Null while no ttclid has been saved. */
    fun get(): String? = preferencesRepository.getString(Preferences.TTCLID_KEY).ifEmpty { null }
}
