/*
 * Billing log helpers: Logcat debug output happens only outside release and stage builds, while
 * purchase counts always go to the crash-report log.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.util.Log

import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType

/**
 * message() runs only outside release and stage builds, so its string is never built in those
 * builds.
 */
fun logBillingDebug(tag: String, message: () -> String) {
    if (!isReleaseOrStageBuildType()) {
        Log.d(tag, message())
    }
}

fun <T> logSdkPurchases(
    tag: String,
    source: String,
    receivedPurchases: List<T>,
    purchasesToProcess: List<T>,
    classification: (T) -> String,
) {
    if (!isReleaseOrStageBuildType()) {
        Log.d(tag, "$source: unconfirmedPurchases=$purchasesToProcess")
    }

    // groupingBy().eachCount() maps each classification to its count, for example {PURCHASED=2,
    // PENDING=1}.
    crashlyticsLog(
        message = "$source: received=${receivedPurchases.size}, " +
            "eligible=${purchasesToProcess.size}, " +
            "receivedClassifications=${receivedPurchases.groupingBy(classification).eachCount()}, " +
            "eligibleClassifications=${purchasesToProcess.groupingBy(classification).eachCount()}",
        tag = tag,
    )
}
