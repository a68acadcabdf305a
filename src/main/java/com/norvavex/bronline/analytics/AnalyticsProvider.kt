package com.norvavex.bronline.analytics

/**
 * Supported analytics providers.
 */
enum class AnalyticsProvider {
    YANDEX_APP_METRICA,

    ADJUST
}
