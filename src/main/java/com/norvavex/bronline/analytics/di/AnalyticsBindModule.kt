/*
 * Puts the AppMetrica and Adjust engines into a map keyed by AnalyticsProvider, which Dagger can
 * inject as Provider values, and adds the Huawei referrer plugin to the Set of Adjust plugins.
 */
package com.norvavex.bronline.analytics.di

import com.norvavex.bronline.analytics.AdjustHuaweiReferrerPlugin
import com.norvavex.bronline.analytics.AdjustPlugin
import com.norvavex.bronline.analytics.AnalyticEngineAdjust
import com.norvavex.bronline.analytics.AnalyticEngineYandexAppMetrica
import com.norvavex.bronline.analytics.AnalyticsProvider
import com.norvavex.bronline.analytics.IAnalyticEngine
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet

/**
 * The engines behind AnalyticEngineComposite, one per [AnalyticsProvider], and the plugins that
 * AnalyticEngineAdjust starts after the SDK is initialised.
 */
@Module
interface AnalyticsBindModule {

    /**
     * The map entry is the injected AnalyticEngineYandexAppMetrica, filed under
     * YANDEX_APP_METRICA.
     */
    @Binds
    @IntoMap
    @AnalyticsProviderKey(AnalyticsProvider.YANDEX_APP_METRICA)
    fun bindAppMetricaEngine(engine: AnalyticEngineYandexAppMetrica): IAnalyticEngine

    /**
     * Dagger rejects two bindings under one map key, so each AnalyticsProvider can name at most
     * one engine.
     */
    @Binds
    @IntoMap
    @AnalyticsProviderKey(AnalyticsProvider.ADJUST)
    fun bindAdjustEngine(engine: AnalyticEngineAdjust): IAnalyticEngine

    @Binds
    @IntoSet
    fun bindHuaweiReferrerPlugin(plugin: AdjustHuaweiReferrerPlugin): AdjustPlugin
}
