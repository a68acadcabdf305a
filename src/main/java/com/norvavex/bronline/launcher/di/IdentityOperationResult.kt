/*
 * Outcome of an identity operation, each paired with an integer code for native code.
 */
package com.norvavex.bronline.launcher.di

internal enum class IdentityOperationResult(val nativeCode: Int) {
    SUCCESS(0),
    RETRYABLE_FAILURE(1),
    PERMANENT_FAILURE(3)
}
