/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): the purchase calls. With no
 * RuStore payment service here, a payment always ends unpaid (a Failure with no error code), and
 * since no purchase is ever made, confirming or deleting one fails.
 */
package ru.rustore.sdk.billingclient.usecase;

import kotlin.Unit;
import ru.rustore.sdk.billingclient.CompletedTask;
import ru.rustore.sdk.billingclient.RuStoreException;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.core.tasks.Task;

public final class PurchasesUseCase {

    public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity,
            String developerPayload) {
        return CompletedTask.success(new PaymentResult.Failure(null));
    }

    public Task<Unit> confirmPurchase(String purchaseId, String developerPayload) {
        return CompletedTask.failure(new RuStoreException("No such purchase: " + purchaseId));
    }

    public Task<Unit> deletePurchase(String purchaseId) {
        return CompletedTask.failure(new RuStoreException("No such purchase: " + purchaseId));
    }
}
