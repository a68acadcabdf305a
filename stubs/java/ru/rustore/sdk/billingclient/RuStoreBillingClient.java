/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient), which the registry does not
 * serve: only the calls RustoreStoreGateway makes. No RuStore payment service is reachable here,
 * so nothing is ever paid.
 */
package ru.rustore.sdk.billingclient;

import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public interface RuStoreBillingClient {
    PurchasesUseCase getPurchases();

    ProductsUseCase getProducts();
}
