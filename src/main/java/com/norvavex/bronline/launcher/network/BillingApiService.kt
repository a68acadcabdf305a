package com.norvavex.bronline.launcher.network

import com.norvavex.bronline.game.core.utils.payment.model.LegacyBillingPurchaseRequest
import com.norvavex.bronline.game.core.utils.payment.rustore.model.LegacyRustoreBillingPurchaseRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Legacy verification of Google Play receipts, at BaseRequestModel.paymentMarketVerificationUrl. */
interface MarketVerificationApi {
    @POST(".")
    suspend fun sendBillingPostRequest(@Body request: LegacyBillingPurchaseRequest): Response<ResponseBody>

    /** The same check for builds that are neither release nor stage. */
    @POST("debug")
    suspend fun sendBillingDebugPostRequest(@Body request: LegacyBillingPurchaseRequest): Response<ResponseBody>
}

/** Legacy verification of RuStore receipts, at BaseRequestModel.paymentRustoreVerificationUrl. */
interface RustoreVerificationApi {
    @POST(".")
    suspend fun sendRustoreBillingPostRequest(@Body request: LegacyRustoreBillingPurchaseRequest): Response<ResponseBody>
}

/** Both legacy verification endpoints of the game's server. */
class BillingApiService(
    market: MarketVerificationApi,
    rustore: RustoreVerificationApi,
) : MarketVerificationApi by market, RustoreVerificationApi by rustore
