package com.norvavex.bronline.analytics.di

import javax.inject.Qualifier

/** Marks the String that is the AppMetrica API key. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppMetricaApiKey
