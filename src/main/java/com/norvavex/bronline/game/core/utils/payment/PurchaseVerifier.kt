/*
 * Verifies queued store purchases with a backend and sorts the outcome into success, retryable,
 * permanent failure or unresolved. PurchaseVerifier.verify fills in a missing legacy player id,
 * rejects purchases that lack fields their route needs, then picks one of three network calls by
 * billing version and store. Each Retrofit response goes through toVerificationResult, which maps
 * HTTP 408 and 5xx to Retryable and other failures to PermanentFailure, while the caller's
 * callback logs the failure. After a success, legacy Google purchases are reported to analytics at
 * most once per purchase token, which is stored in preferences. The mapper extensions at the end
 * build each backend's request body and throw when their store or version preconditions fail.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.EventReporter.Level
import com.norvavex.bronline.analytics.AnalyticEngineComposite
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.EventLoggers
import com.norvavex.bronline.game.core.utils.PurchaseEventDetails
import com.norvavex.bronline.game.core.utils.contexed
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.LegacyBillingPurchaseRequest
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.rustore.model.LegacyRustoreBillingPurchaseRequest
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyAnalyticDataDto
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyMetaDto
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyRequest
import com.norvavex.bronline.launcher.network.NetworkProvider
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

/**
 * Uses preferences for the legacy player id fallback and the analytics de-duplication record, and
 * the analytics composite only after a successful legacy Google verification.
 */
@Singleton
class PurchaseVerifier @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val analyticEngineComposite: AnalyticEngineComposite
) {

    /**
     * Missing fields return Unresolved before any network call. IOException and JsonParseException
     * become Retryable. Cancellation and all other exceptions are rethrown. An analytics failure
     * after success never changes the returned result.
     */
    suspend fun verify(purchase: QueuedPurchase): PurchaseVerificationResult {
        val validPurchase = withLegacyPlayerIdFallback(purchase)
        // This sits outside the try below, so a null version throws straight to the caller without
        // the failure log.
        val billingVersion = requireNotNull(validPurchase.billingVersion) {
            "Validated purchase lost billingVersion"
        }

        // The first matching case wins. A Donate2 purchase missing both packageCode and
        // verificationToken reports only the packageCode reason.
        val invalidReason = when {
            billingVersion == BillingApiVersion.DONATE2 &&
                validPurchase.packageCode == null -> {
                "Missing Donate2 packageCode, internalId=${validPurchase.internalId}"
            }

            // This applies to RuStore purchases of either billing version, not just the legacy
            // RuStore request that reads storeOperationId.
            validPurchase.store == PurchaseStore.RUSTORE &&
                validPurchase.storeOperationId == null -> {
                "Missing RuStore purchaseId, internalId=${validPurchase.internalId}"
            }

            validPurchase.verificationToken == null -> {
                "Missing verificationToken, internalId=${validPurchase.internalId}"
            }

            else -> null
        }

        if (invalidReason != null) {
            EventLoggers.billing.error("Payment confirmation failed") {
                context("purchase", validPurchase.contexed())
                context("details", PurchaseEventDetails(reason = invalidReason).contexed())
            }
            return PurchaseVerificationResult.Unresolved(invalidReason)
        }

        val verificationResult = try {
            when (billingVersion) {
                BillingApiVersion.DONATE2 -> verifyDonate2(validPurchase)
                // This when is used as a value, so it must cover every PurchaseStore value, and
                // adding a store will not compile until a route is added here.
                BillingApiVersion.LEGACY -> when (validPurchase.store) {
                    PurchaseStore.GOOGLE -> verifyLegacyGoogle(validPurchase)
                    PurchaseStore.RUSTORE -> verifyLegacyRustore(validPurchase)
                }
            }
        } catch (exception: CancellationException) {
            EventLoggers.billing.info("Payment confirmation cancelled") {
                context("purchase", validPurchase.contexed())
            }
            throw exception
        } catch (exception: IOException) {
            // Network failures may succeed on a later attempt, so they are reported as Retryable
            // without a log entry.
            return PurchaseVerificationResult.Retryable(exception.toString())
        } catch (exception: JsonParseException) {
            return PurchaseVerificationResult.Retryable(exception.toString())
        } catch (exception: Exception) {
            EventLoggers.billing.error("Payment confirmation failed") {
                context("purchase", validPurchase.contexed())
                context("exception", exception.contexed())
            }
            throw exception
        }

        if (verificationResult == PurchaseVerificationResult.Success) {
            crashlyticsLog(
                "PurchaseVerifier: backend verification succeeded, internalId=${validPurchase.internalId}",
                "BILLING"
            )

            // Analytics is isolated so a reporting error is only recorded as a non-fatal and the
            // verified purchase still returns Success.
            try {
                recordSuccessfulVerification(validPurchase)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                crashlyticsRecordNewException(
                    exceptionMessage = "PurchaseVerifier: purchase analytics failed, " +
                        "internalId=${validPurchase.internalId}, error=$exception",
                    tag = "BILLING"
                )
            }
        }

        return verificationResult
    }

    /**
     * Only LEGACY billing with the GOOGLE store reports here. Every other combination returns
     * without doing anything.
     */
    private suspend fun recordSuccessfulVerification(purchase: QueuedPurchase) {
        if (purchase.billingVersion != BillingApiVersion.LEGACY ||
            purchase.store != PurchaseStore.GOOGLE
        ) {
            return
        }

        // verify has already returned Unresolved for a null token, so this cannot fail when called
        // from there.
        val purchaseToken = requireNotNull(purchase.verificationToken)
        // A token already marked as sent means a repeat verification. It is recorded as a
        // non-fatal and reported no second time.
        if (preferencesRepository.isPurchaseTokenForAnalyticsSent(purchaseToken)) {
            crashlyticsRecordNewException(
                exceptionMessage = "Purchase analytics was already sent, internalId=${purchase.internalId}",
                tag = "BILLING"
            )
            return
        }

        // A missing price is reported as the conversion of 0 micros, and a missing currency as an
        // empty string.
        analyticEngineComposite.reportPurchase(
            purchase.playerId,
            purchase.serverId,
            (purchase.priceMicros ?: 0L).getGoogleMicrosAsMajorUnits().toString(),
            purchase.currency.orEmpty(),
            purchase.nickname,
            purchase.productId,
            purchase.bc,
        )
        // The token is marked only after reportPurchase returns. If reporting throws, nothing is
        // marked, so a later successful verification can report again.
        preferencesRepository.markPurchaseTokenForAnalyticsSent(purchaseToken)
    }

    private suspend fun verifyDonate2(
        purchase: QueuedPurchase
    ): PurchaseVerificationResult {
        // An unconfigured Donate2 service is treated as transient, so the purchase stays retryable
        // until the service is available.
        val apiService = NetworkProvider.donate2ApiService ?: return PurchaseVerificationResult.Retryable(
            error = "Donate2 API is not configured"
        )

        return apiService.verifyTransaction(purchase.store.apiName, purchase.toDonate2VerifyRequest())
            .toVerificationResult { body, code ->
                // Timeouts and server errors are transient, so they are only warnings
                val isTransient = code == 408 || code in 500..599
                // The log level follows the same split as toVerificationResult: for example, 503
                // logs a WARNING and ends Retryable, while 404 logs an ERROR and ends
                // PermanentFailure.
                EventLoggers.billing.message(
                    if (isTransient) Level.WARNING else Level.ERROR,
                    "Payment confirmation failed"
                ) {
                    context("purchase", purchase.contexed())
                    context("error", mapOf("code" to code.toLong(), "body" to body))
                }
            }
    }

    private suspend fun verifyLegacyGoogle(
        purchase: QueuedPurchase
    ): PurchaseVerificationResult {
        // Release and stage builds post to the regular billing endpoint. All other build types use
        // the debug endpoint.
        val response = if (isReleaseOrStageBuildType()) {
            NetworkProvider.billingAPIService.sendBillingPostRequest(purchase.toLegacyGoogleVerifyRequest())
        } else {
            NetworkProvider.billingAPIService.sendBillingDebugPostRequest(purchase.toLegacyGoogleVerifyRequest())
        }

        return response.toVerificationResult { body, code ->
            // Timeouts and server errors are transient, so they are only warnings
            val isTransient = code == 408 || code in 500..599
            EventLoggers.billing.message(
                if (isTransient) Level.WARNING else Level.ERROR,
                "Payment confirmation failed"
            ) {
                context("purchase", purchase.contexed())
                context("error", mapOf("code" to code.toLong(), "body" to body))
            }
        }
    }

    private suspend fun verifyLegacyRustore(
        purchase: QueuedPurchase
    ): PurchaseVerificationResult {
        val response = NetworkProvider.billingAPIService.sendRustoreBillingPostRequest(
            purchase.toLegacyRustoreVerifyRequest()
        )

        return response.toVerificationResult { body, code ->
            // Timeouts and server errors are transient, so they are only warnings
            val isTransient = code == 408 || code in 500..599
            EventLoggers.billing.message(
                if (isTransient) Level.WARNING else Level.ERROR,
                "Payment confirmation failed"
            ) {
                context("purchase", purchase.contexed())
                context("error", mapOf("code" to code.toLong(), "body" to body))
            }
        }
    }

    /**
     * A LEGACY purchase with playerId 0 gets the stored USER_ACCOUNT_ID in the returned purchase.
     * Any nonzero id, or any Donate2 purchase, passes through unchanged.
     */
    private fun withLegacyPlayerIdFallback(purchase: QueuedPurchase): QueuedPurchase {
        if (purchase.billingVersion != BillingApiVersion.LEGACY || purchase.playerId != 0) {
            return purchase
        }

        return purchase.copy(
            playerId = preferencesRepository.getInteger("USER_ACCOUNT_ID")
        )
    }
}

/**
 * A successful response returns Success without reading the body. Otherwise onFailure runs once
 * with the code and body before classification. For example, 408 or 502 gives Retryable and 403
 * gives PermanentFailure, both with reason "code=..., errorBody=...".
 */
internal fun Response<*>.toVerificationResult(
    onFailure: (errorBody: String?, code: Int) -> Unit
): PurchaseVerificationResult {
    if (isSuccessful) {
        return PurchaseVerificationResult.Success
    }

    val errorCode = code()
    // The error body is read once here and passed both to onFailure and into the reason string. It
    // is null when the response has none.
    val errorBody = errorBody()?.string()
    onFailure(errorBody, errorCode)

    val reasonCode = "code=$errorCode, errorBody=$errorBody"
    // Timeouts and server errors may succeed on a later attempt
    val isRetryable = errorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
        errorCode in START_SERVER_ERROR..END_SERVER_ERROR
    return if (isRetryable) {
        PurchaseVerificationResult.Retryable(reasonCode)
    } else {
        PurchaseVerificationResult.PermanentFailure(reasonCode)
    }
}

/**
 * The bounds are inclusive, so 500 and 599 are both retryable.
 */
private const val START_SERVER_ERROR = 500
private const val END_SERVER_ERROR = 599

/**
 * Missing appmetrica, firebase and ttclid ids are sent as empty strings, while clientId and
 * adjustId are passed through as they are.
 */
internal fun QueuedPurchase.toDonate2VerifyRequest(): Donate2VerifyRequest {
    require(billingVersion == BillingApiVersion.DONATE2)
    return Donate2VerifyRequest(
        packageCode = requireNotNull(packageCode),
        purchaseToken = requireNotNull(verificationToken),
        serverId = serverId,
        nickname = nickname,
        playerId = playerId,
        meta = Donate2VerifyMetaDto(
            bc = bc,
            price = priceMicros
                ?.getPriceMicrosAsMajorAmount()
                ?.stripTrailingZeros()
                ?.toPlainString()
                ?.toBigDecimal(),
            currency = currency,
            productId = productId,
            purchasedAt = purchasedAt
        ),
        analyticData = Donate2VerifyAnalyticDataDto(
            appmetricaDeviceId = appmetricaDeviceId ?: "",
            firebaseAppInstanceId = firebaseAppInstanceId ?: "",
            clientId = clientId,
            ttclid = ttclid ?: "",
            adjustId = adjustId
        )
    )
}

/**
 * The verification token is sent as systemPaymentId. A missing price becomes 0 and a missing currency
 * becomes an empty string.
 */
internal fun QueuedPurchase.toLegacyGoogleVerifyRequest(): LegacyBillingPurchaseRequest {
    // These checks throw IllegalArgumentException for a non-Google or non-legacy purchase, and
    // verify's generic catch then logs and rethrows it.
    require(store == PurchaseStore.GOOGLE)
    require(billingVersion == BillingApiVersion.LEGACY)
    return LegacyBillingPurchaseRequest(
        systemPaymentId = requireNotNull(verificationToken),
        account = nickname,
        server = serverId,
        summa = (priceMicros ?: 0L).getGoogleMicrosAsMajorUnits().toString(),
        currency = currency ?: "",
        bc = bc,
        productId = productId,
        accountId = playerId,
        appmetricaDeviceId = appmetricaDeviceId ?: "",
        firebaseAppInstanceId = firebaseAppInstanceId ?: "",
        clientId = clientId,
        ttclid = ttclid ?: "",
        adid = adjustId
    )
}

/**
 * The verification token is sent as invoiceId and storeOperationId as purchaseId. verify has
 * already rejected RuStore purchases missing either, so the requireNotNull calls hold there.
 */
internal fun QueuedPurchase.toLegacyRustoreVerifyRequest(): LegacyRustoreBillingPurchaseRequest {
    require(store == PurchaseStore.RUSTORE)
    require(billingVersion == BillingApiVersion.LEGACY)

    return LegacyRustoreBillingPurchaseRequest(
        nickname = nickname,
        accountId = playerId,
        productIdFromRustore = productId,
        serverId = serverId,
        summa = priceMicros?.getPriceMicrosAsRustoreMinorUnits()
            ?.getRustoreMinorAsWholeMajorUnits() ?: 0,
        invoiceId = requireNotNull(verificationToken),
        appmetricaDeviceId = appmetricaDeviceId,
        firebaseAppInstanceId = firebaseAppInstanceId ?: "",
        ttclid = ttclid,
        clientId = clientId,
        adid = adjustId,
        purchaseId = requireNotNull(storeOperationId)
    )
}
