/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): builds the client. The
 * application id and deeplink scheme are kept by the SDK for its payment sheet, which this
 * stand-in has not.
 */
package ru.rustore.sdk.billingclient;

import android.content.Context;

import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public final class RuStoreBillingClientFactory {
    private RuStoreBillingClientFactory() {
    }

    public static RuStoreBillingClient create(Context context, String consoleApplicationId,
            String deeplinkScheme) {
        PurchasesUseCase purchases = new PurchasesUseCase();
        ProductsUseCase products = new ProductsUseCase();
        return new RuStoreBillingClient() {
            @Override
            public PurchasesUseCase getPurchases() {
                return purchases;
            }

            @Override
            public ProductsUseCase getProducts() {
                return products;
            }
        };
    }
}
