package com.norvavex.bronline.analytics

/**
 * Application distribution type.
 */
enum class AppType(val value: String) {

    /** Downloaded from official website. */
    SITE("site"),

    /** Downloaded from Google Play Store. */
    GOOGLE_PLAY("market"),

    /** Downloaded from RuStore. */
    RUSTORE("rustore"),
    CB1("cbt1"),
    CB2("cbt2");

    companion object {
        /**
         * Built once. Lookups are exact, case-sensitive string matches.
         */
        private val byValue = entries.associateBy { it.value }

        fun fromValue(value: String): AppType? = byValue[value]

        fun fromBuildConfig(): AppType? {
            return fromValue("cbt2")
        }
    }
}
