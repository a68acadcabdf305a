/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): how a payment sheet ended.
 * invoiceId is the id the game's server validates; orderId is the one the app passed.
 */
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PaymentResult {
    private PaymentResult() {
    }

    public static final class Success extends PaymentResult {
        private final String orderId;
        private final String purchaseId;
        private final String productId;
        private final String invoiceId;

        public Success(String orderId, String purchaseId, String productId, String invoiceId) {
            this.orderId = orderId;
            this.purchaseId = purchaseId;
            this.productId = productId;
            this.invoiceId = invoiceId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPurchaseId() {
            return purchaseId;
        }

        public String getProductId() {
            return productId;
        }

        public String getInvoiceId() {
            return invoiceId;
        }
    }

    /** The sheet was closed; whether it was paid is not known. */
    public static final class Cancelled extends PaymentResult {
    }

    public static final class Failure extends PaymentResult {
        private final Integer errorCode;

        public Failure(Integer errorCode) {
            this.errorCode = errorCode;
        }

        /** Null when the payment did not get as far as RuStore's payment service. */
        public Integer getErrorCode() {
            return errorCode;
        }
    }
}
