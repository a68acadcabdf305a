/*
 * Wires analytics for Dagger and adds AnalyticsBindModule's bindings. The map of engine providers
 * keyed by AnalyticsProvider feeds one singleton AnalyticEngineComposite, which RateAppAnalytics
 * shares, and the AppMetrica key depends on the build type.
 */
package com.norvavex.bronline.analytics.di

import com.norvavex.bronline.analytics.AnalyticEngineComposite
import com.norvavex.bronline.analytics.AnalyticsProvider
import com.norvavex.bronline.analytics.IAnalyticEngine
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton

@Module(includes = [AnalyticsBindModule::class])
object AnalyticsModule {

    @Provides
    @Singleton
    fun provideAnalyticEngineComposite(
        engines: @JvmSuppressWildcards Map<AnalyticsProvider, Provider<IAnalyticEngine>>
    ): AnalyticEngineComposite {
        return AnalyticEngineComposite(engines)
    }

    @Provides
    @Singleton
    fun provideRateAppAnalytics(composite: AnalyticEngineComposite): RateAppAnalytics {
        return RateAppAnalytics(composite)
    }

    @AppMetricaApiKey
    @Provides
    @Singleton
    fun provideAppMetricaKey(): String {
        // Release and stage builds get the first key, and every other build type gets the second.
        return if (isReleaseOrStageBuildType()) {
            "YOUR_RELEASE_APPMETRICA_API_KEY"
        } else {
            "YOUR_DEBUG_APPMETRICA_API_KEY"
        }
    }
}
