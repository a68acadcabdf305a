/*
 * Logs the billing flags, then, if the store is available and the donate package is wanted,
 * cancels any pending catalog request and fetches legacy offers.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.core.utils.crashlyticsLog

internal suspend fun JNIActivityViewModel.runConnectPurchases(
    isNeedToShowDonatePackage: Boolean,
    isWithDouble: Boolean,
) {
    crashlyticsLog(
        message = "connectPurchases, buildVariant cbt2 " +
                "isWithDouble=$isWithDouble, " +
                "isNeedToShowDonatePackage=$isNeedToShowDonatePackage",
        tag = "BILLING",
    )
    if (storeGateway.isStoreAvailable() && isNeedToShowDonatePackage) {
        // The safe call skips the cancel when no catalog request is held.
        donate2CatalogRequest?.cancel()
        storeGateway.fetchLegacyOffers(isWithDouble)
    }
}
