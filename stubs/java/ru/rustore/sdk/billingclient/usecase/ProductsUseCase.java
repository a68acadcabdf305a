/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): the product query. No
 * RuStore catalog is reachable here, so no product is found.
 */
package ru.rustore.sdk.billingclient.usecase;

import java.util.Collections;
import java.util.List;

import ru.rustore.sdk.billingclient.CompletedTask;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.tasks.Task;

public final class ProductsUseCase {

    public Task<List<Product>> getProducts(List<String> productIds) {
        return CompletedTask.success(Collections.emptyList());
    }
}
