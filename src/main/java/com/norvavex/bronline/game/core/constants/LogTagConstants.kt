package com.norvavex.bronline.game.core.constants

/**
 * App logging tags, usable for filtering in adb logcat, e.g.:
 * adb logcat -s CRASHLYTICS_LOG:D GET_DATA:D SET_DATA:D RECORD_NEW_EXCEPTION:D BILLING:D
 */
object LogTagConstants {
    /**
     * These tags are used with logcat -s filters, so each value must stay distinct to keep the log
     * streams separate.
     */
    const val CRASHLYTICS_LOG_TAG = "CRASHLYTICS_LOG"
    const val SEND_DATA_TAG = "SET_DATA"
    const val GET_DATA_TAG = "GET_DATA"
    const val RECORD_NEW_EXCEPTION_TAG = "RECORD_NEW_EXCEPTION"
    const val BILLING_TAG = "BILLING"
    const val RUSTORE_BILLING_TAG = "RUSTORE_BILLING"
    const val MARKET_BILLING_TAG = "MARKET_BILLING"
    const val LAUNCHER_TAG = "BR/launcher"
    const val UPDATE_MANAGER_TAG = "BR/updateManager"
}
