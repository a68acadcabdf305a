/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): the error its tasks fail
 * with.
 */
package ru.rustore.sdk.billingclient;

public class RuStoreException extends RuntimeException {
    public RuStoreException(String message) {
        super(message);
    }
}
