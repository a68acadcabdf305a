/*
 * Stand-in for the result type of RuStore's core SDK (ru.rustore.sdk:core), which the registry
 * does not serve: an asynchronous result with success and failure listeners. RemoteConfigSource
 * names it; the RuStore billing stand-in returns it.
 */
package ru.rustore.sdk.core.tasks;

public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(OnSuccessListener<T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);
}
