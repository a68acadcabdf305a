package com.norvavex.bronline.analytics.di

import com.norvavex.bronline.analytics.AnalyticsProvider
import dagger.MapKey

/** The key under which an engine is bound into the Map<AnalyticsProvider, IAnalyticEngine>. */
@MapKey
@Retention(AnnotationRetention.RUNTIME)
annotation class AnalyticsProviderKey(val value: AnalyticsProvider)
