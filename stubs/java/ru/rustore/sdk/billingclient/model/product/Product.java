/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): a product of the RuStore
 * catalog; price is in minor units (kopecks).
 */
package ru.rustore.sdk.billingclient.model.product;

public final class Product {
    private final String productId;
    private final Integer price;
    private final String priceLabel;
    private final String currency;

    public Product(String productId, Integer price, String priceLabel,
            String currency) {
        this.productId = productId;
        this.price = price;
        this.priceLabel = priceLabel;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getPrice() {
        return price;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getCurrency() {
        return currency;
    }
}
