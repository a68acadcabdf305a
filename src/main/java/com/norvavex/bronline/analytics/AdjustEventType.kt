package com.norvavex.bronline.analytics

/**
 * Analytic events tracked with Adjust. The [value] is the event name string;
 * it is also the key used to resolve the Adjust event token
 * (see [AdjustEventTokenResolver]).
 */
enum class AdjustEventType(val value: String) {
    BR_INSTALL("br_install"),
    DONATE_STORE("donate_store"),
    CUS_METRICS("cus_metrics"),
    CLIENT_INIT("ClientInit"),
    CLIENT_LAUNCH("ClientLaunch"),
    EULA_AGREEMENT("ClientEULAAgreement"),
    CLIENT_DOWNLOAD_START("ClientDownloadStart"),
    CLIENT_DOWNLOAD_END("ClientDownloadEnd"),
    CLIENT_OPEN_LOGIN("ClientOpenLogin"),
    CLIENT_OPEN_REGISTRATION("ClientOpenRegistration"),
    CLIENT_REGISTRATION_REQUESTED("ClientRegistrationRequested"),
    CLIENT_OPEN_SERVER_SELECT("ClientOpenServerSelect"),
    CLIENT_AUTH_FLOW_CHANGED("AuthFlow"),

    // Rate app / Google Play review funnel
    CLIENT_RATE_APP_LIKE("app_rating_like"),
    CLIENT_RATE_APP_STARS("app_rating_stars"),
    CLIENT_RATE_APP_GP_WINDOW_SHOW("app_rating_gp_window_show");

    companion object {
        /**
         * associateBy keeps the last entry for a duplicate key, so each value must be unique or
         * the earlier constant can no longer be found by name.
         */
        private val byValue = entries.associateBy { it.value }

        /**
         * This is an exact, case-sensitive match on value. Any other string gives null.
         */
        fun fromValue(value: String): AdjustEventType? = byValue[value]
    }
}
