package com.norvavex.bronline.analytics

import io.appmetrica.analytics.StartupParamsCallback

/**
 * The outcome of one AppMetrica startup-parameters request for the device id.
 */
sealed class AppMetricaIdResult {
    data class Success(val id: String?) : AppMetricaIdResult()

    data class Error(
        val reason: StartupParamsCallback.Reason,
        val result: StartupParamsCallback.Result?
    ) : AppMetricaIdResult()
}
