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
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.launcher.network.NetworkProvider
import com.google.gson.JsonParseException
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchaseVerifier @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val analyticEngineComposite: AnalyticEngineComposite
) {

    suspend fun verify(purchase: QueuedPurchase): PurchaseVerificationResult {
        // Legacy purchases stored with playerId 0 take the account id from preferences first, so
        // the checks, requests and analytics below all use the substituted id.
        val validPurchase = withLegacyPlayerIdFallback(purchase)
        // This call sits outside the try below, so a null billingVersion throws
        // IllegalArgumentException straight to the caller.
        val billingVersion = requireNotNull(validPurchase.billingVersion) {
            "Validated purchase lost billingVersion"
        }

        // Only the first failing check is reported. A Donate2 purchase missing both packageCode
        // and token is reported for packageCode alone.
        val invalidReason = when {
            billingVersion == BillingApiVersion.DONATE2 &&
                validPurchase.packageCode == null -> {
                "Missing Donate2 packageCode, internalId=${validPurchase.internalId}"
            }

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
            // Incomplete purchases return Unresolved without any network request.
            return PurchaseVerificationResult.Unresolved(invalidReason)
        }

        val verificationResult = try {
            when (billingVersion) {
                BillingApiVersion.DONATE2 -> verifyDonate2(validPurchase)
                // The inner when is an expression and must cover every store, so a new
                // PurchaseStore value fails to compile until it is handled here.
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

            // An analytics failure is only recorded. The Success result is still returned.
            try {
                recordSuccessfulVerification(validPurchase)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                crashlyticsRecordNewException(
                    message = "PurchaseVerifier: purchase analytics failed, " +
                        "internalId=${validPurchase.internalId}, error=$exception",
                    customTag = "BILLING"
                )
            }
        }

        return verificationResult
    }

    /**
     * Only legacy Google purchases send purchase analytics. Every other combination returns
     * without reporting.
     */
    private suspend fun recordSuccessfulVerification(purchase: QueuedPurchase) {
        if (purchase.billingVersion != BillingApiVersion.LEGACY ||
            purchase.store != PurchaseStore.GOOGLE
        ) {
            return
        }

        // The token check in verify guarantees a non-null token by this point.
        val purchaseToken = requireNotNull(purchase.verificationToken)
        // Analytics is deduplicated per purchase token. A repeat is recorded as an exception
        // rather than reported again.
        if (preferencesRepository.isPurchaseTokenForAnalyticsSent(purchaseToken)) {
            crashlyticsRecordNewException(
                message = "Purchase analytics was already sent, internalId=${purchase.internalId}",
                customTag = "BILLING"
            )
            return
        }

        analyticEngineComposite.reportPurchase(
            purchase.playerId,
            purchase.serverId,
            getGoogleMicrosAsMajorUnits(purchase.priceMicros ?: 0L).toString(),
            purchase.currency.orEmpty(),
            purchase.nickname,
            purchase.productId,
            purchase.bc,
        )
        // The token is marked only after reporting returns. If reporting throws, the token stays
        // unmarked, and a later success reports it again.
        preferencesRepository.markPurchaseTokenForAnalyticsSent(purchaseToken)
    }

    private suspend fun verifyDonate2(
        purchase: QueuedPurchase
    ): PurchaseVerificationResult {
        // A missing Donate2 service is treated as retryable rather than unresolved.
        val apiService = NetworkProvider.donate2ApiService ?: return PurchaseVerificationResult.Retryable(
            message = "Donate2 API is not configured"
        )

        return apiService.verifyTransaction(purchase.store.apiName, purchase.toDonate2VerifyRequest())
            .toVerificationResult { body, code ->
                // Timeouts and server errors are transient, so they are only warnings
                val isTransient = code == 408 || code in 500..599
                // For example, 503 is logged as a warning and 404 as an error.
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
        // Release and stage builds call the production endpoint. Other builds call the debug
        // endpoint.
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

    private fun withLegacyPlayerIdFallback(purchase: QueuedPurchase): QueuedPurchase {
        // A playerId of 0 means the id is unset. Non-legacy purchases keep 0 unchanged.
        if (purchase.billingVersion != BillingApiVersion.LEGACY || purchase.playerId != 0) {
            return purchase
        }

        return purchase.copy(
            playerId = preferencesRepository.getInteger("USER_ACCOUNT_ID")
        )
    }
}
