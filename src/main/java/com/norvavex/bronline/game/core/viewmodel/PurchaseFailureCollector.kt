/*
 * Handles each purchase whose verification failed: for every id it calls the error-dialog step,
 * then acknowledges that id with the purchase manager.
 */
package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.core.utils.payment.model.PurchaseInternalId
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseFailureCollector(
    private val model: JNIActivityViewModel,
) : FlowCollector<Set<PurchaseInternalId>> {

    override suspend fun emit(value: Set<PurchaseInternalId>) {
        // An empty set does nothing, and three ids give three dialog calls.
        value.forEach { purchaseId ->
            model.actionWithJson.isNeedInformingServerAndOpenErrorDialog()
            model.purchaseManager.acknowledgeVerificationFailure(purchaseId)
        }
    }
}
