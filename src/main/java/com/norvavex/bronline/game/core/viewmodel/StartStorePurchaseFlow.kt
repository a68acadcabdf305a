/*
 * Starts a store purchase for a prepared PurchaseIntentSpec through the view model's
 * PurchaseManager, then hands the start result to handlePurchaseStartResult, which reports only
 * failures to the game.
 */
package com.norvavex.bronline.game.core.viewmodel

import androidx.fragment.app.FragmentActivity
import com.norvavex.bronline.game.core.utils.payment.PurchaseIntentSpec
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion

internal class StartStorePurchaseFlow(
    private val spec: PurchaseIntentSpec,
    private val model: JNIActivityViewModel,
    private val activity: FragmentActivity,
) {
    suspend fun run() {
        // Donate2 specs send their errors to the Donate2 screen, while legacy ones open the error
        // dialog.
        val isDonate2 = spec.billingVersion == BillingApiVersion.DONATE2
        val result = model.purchaseManager.startPurchase(
            activity = activity,
            spec = spec
        )
        model.handlePurchaseStartResult(
            result = result,
            platform = model.donate2Platform,
            donate2 = isDonate2
        )
    }
}
