/*
 * Stand-in for RuStore's billing SDK (ru.rustore.sdk:billingclient): a task that is already
 * settled, with a result or a failure; listeners added to it are called at once.
 */
package ru.rustore.sdk.billingclient;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.core.tasks.Task;

public final class CompletedTask<T> extends Task<T> {
    private final T result;
    private final Throwable failure;

    private CompletedTask(T result, Throwable failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> CompletedTask<T> success(T result) {
        return new CompletedTask<>(result, null);
    }

    public static <T> CompletedTask<T> failure(Throwable failure) {
        return new CompletedTask<>(null, failure);
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
