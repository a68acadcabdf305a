package com.norvavex.bronline.launcher.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create

/**
 * Retrofit services of the game's server and CDNs. Their URLs are the ones of [urls]; the base
 * URL of the server comes from the system property [SERVER_URL_PROPERTY] or else the environment
 * variable [SERVER_URL_ENV].
 */
object NetworkProvider {
    const val SERVER_URL_PROPERTY = "game.server.url"
    const val SERVER_URL_ENV = "GAME_SERVER_URL"

    val urls: BaseRequestModel by lazy {
        val server = (System.getProperty(SERVER_URL_PROPERTY) ?: System.getenv(SERVER_URL_ENV))
            ?.trimEnd('/')
            ?: error("No game server URL: set $SERVER_URL_PROPERTY or $SERVER_URL_ENV")
        BaseRequestModel(
            cdnUrl = "$server/cdn/",
            cdnBackupUrl = "$server/cdn-backup/",
            donateUrl = "$server/donate",
            donate2ApiUrl = "$server/donate2/",
            paymentMarketVerificationUrl = "$server/payment/market/",
            paymentRustoreVerificationUrl = "$server/payment/rustore/",
        )
    }

    val mainCdnService: CdnService by lazy { retrofit(urls.cdnUrl).create() }

    val backupCdnService: CdnService by lazy { retrofit(urls.cdnBackupUrl).create() }

    val billingAPIService: BillingApiService by lazy {
        BillingApiService(
            market = retrofit(urls.paymentMarketVerificationUrl).create(),
            rustore = retrofit(urls.paymentRustoreVerificationUrl).create(),
        )
    }

    /** Null while the configuration names no Donate2 API. */
    val donate2ApiService: Donate2ApiService? by lazy {
        urls.donate2ApiUrl.takeIf { it.isNotBlank() }?.let { retrofit(it).create<Donate2ApiService>() }
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
