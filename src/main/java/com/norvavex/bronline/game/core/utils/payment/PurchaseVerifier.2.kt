package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.utils.payment.model.BillingApiVersion
import com.norvavex.bronline.game.core.utils.payment.model.LegacyBillingPurchaseRequest
import com.norvavex.bronline.game.core.utils.payment.model.PurchaseStore
import com.norvavex.bronline.game.core.utils.payment.model.QueuedPurchase
import com.norvavex.bronline.game.core.utils.payment.rustore.model.LegacyRustoreBillingPurchaseRequest
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyAnalyticDataDto
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyMetaDto
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2VerifyRequest
import java.net.HttpURLConnection
import retrofit2.Response

/**
 * Maps a Retrofit response to a verification result. onFailure runs only for non-2xx responses,
 * before the result is classified.
 */
internal fun Response<*>.toVerificationResult(
    onFailure: (errorBody: String?, code: Int) -> Unit
): PurchaseVerificationResult {
    if (isSuccessful) {
        return PurchaseVerificationResult.Success
    }

    val errorCode = code()
    // The body stream can be read only once, so it is read here and the same string goes to both
    // onFailure and reasonCode.
    val errorBody = errorBody()?.string()
    onFailure(errorBody, errorCode)

    // For example "code=503, errorBody=..."; the body part prints "null" when the response has no
    // body.
    val reasonCode = "code=$errorCode, errorBody=$errorBody"
    // Timeouts and server errors may succeed on a later attempt
    val isRetryable = errorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
        errorCode in START_SERVER_ERROR..END_SERVER_ERROR
    // Only 408 and 500..599 are retryable. Every other non-2xx code, including 3xx, 400 and 404,
    // is permanent.
    return if (isRetryable) {
        PurchaseVerificationResult.Retryable(reasonCode)
    } else {
        PurchaseVerificationResult.PermanentFailure(reasonCode)
    }
}

/**
 * Both bounds are inclusive.
 */
private const val START_SERVER_ERROR = 500
private const val END_SERVER_ERROR = 599

/**
 * Throws IllegalArgumentException if the purchase is not DONATE2 or if packageCode or
 * verificationToken is null.
 */
internal fun QueuedPurchase.toDonate2VerifyRequest(): Donate2VerifyRequest {
    require(billingVersion == BillingApiVersion.DONATE2)
    return Donate2VerifyRequest(
        itemCode = requireNotNull(packageCode),
        purchaseToken = requireNotNull(verificationToken),
        serverId = serverId,
        nickname = nickname,
        userId = playerId,
        meta = Donate2VerifyMetaDto(
            bc = bc,
            amountTotal = priceMicros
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
 * The verification token is sent as itemCode. A missing price becomes 0 and a missing currency
 * becomes an empty string.
 */
internal fun QueuedPurchase.toLegacyGoogleVerifyRequest(): LegacyBillingPurchaseRequest {
    require(store == PurchaseStore.GOOGLE)
    require(billingVersion == BillingApiVersion.LEGACY)
    return LegacyBillingPurchaseRequest(
        itemCode = requireNotNull(verificationToken),
        nick = nickname,
        serverId = serverId,
        price = (priceMicros ?: 0L).getGoogleMicrosAsMajorUnits().toString(),
        cur = currency ?: "",
        id = bc,
        productId = productId,
        userId = playerId,
        appmetricaDeviceId = appmetricaDeviceId ?: "",
        firebaseAppInstanceId = firebaseAppInstanceId ?: "",
        clientId = clientId,
        ttclid = ttclid ?: "",
        adjustId = adjustId
    )
}

/**
 * A missing price becomes 0. Throws if verificationToken or storeOperationId is null.
 */
internal fun QueuedPurchase.toLegacyRustoreVerifyRequest(): LegacyRustoreBillingPurchaseRequest {
    require(store == PurchaseStore.RUSTORE)
    require(billingVersion == BillingApiVersion.LEGACY)

    return LegacyRustoreBillingPurchaseRequest(
        nickname = nickname,
        userId = playerId,
        productId = productId,
        serverId = serverId,
        price = priceMicros?.getPriceMicrosAsRustoreMinorUnits()
            ?.getRustoreMinorAsWholeMajorUnits() ?: 0,
        code = requireNotNull(verificationToken),
        appmetricaDeviceId = appmetricaDeviceId,
        firebaseAppInstanceId = firebaseAppInstanceId ?: "",
        ttclid = ttclid,
        clientId = clientId,
        adjustId = adjustId,
        invoiceId = requireNotNull(storeOperationId)
    )
}
