package com.norvavex.bronline.game.core.utils.payment

import com.android.billingclient.api.BillingClient

internal val transientSetupResponseCodes = setOf(
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
    -1,
    BillingClient.BillingResponseCode.NETWORK_ERROR,
)
/**
 * Attempt numbers below this value are retried on transient codes.
 */
internal const val INITIAL_SETUP_MAX_ATTEMPTS = 3
private const val INITIAL_SETUP_RETRY_DELAY_MILLIS = 3_000L
private const val LEGACY_EMPTY_CATALOG_FALLBACK_DELAY_MILLIS = 9_500L
private const val MAX_LENGTH_OF_ID = 64

/**
 * BILLING_UNAVAILABLE is also in transientSetupResponseCodes; each set is checked on its own path.
 */
internal val noPurchaseResponseCodes = setOf(
    BillingClient.BillingResponseCode.USER_CANCELED,
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
    BillingClient.BillingResponseCode.DEVELOPER_ERROR,
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
)
