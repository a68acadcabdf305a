/* Stand-in for RuStore's core SDK (not served): the failure callback of a Task. */
package ru.rustore.sdk.core.tasks;

public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
