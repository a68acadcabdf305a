/* Stand-in for RuStore's core SDK (not served): the success callback of a Task. */
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
