/*
 * Turns donate2 billing data into JSON messages and passes each one to native code through
 * JNILib.deliverJson. There are catalog messages for store or site packages, catalog or purchase
 * errors, and purchase success. Every message has the same shape: a "billing" object holding
 * platform, version and a "donate2" object with the event name. Site packages are filtered before
 * sending, but store packages are sent as given. A web purchase opens a payment page for the
 * current account, and the page's callback delivers a site purchase success.
 */
package com.norvavex.bronline.game.core.utils.payment

import android.util.Log
import com.norvavex.EventReporter.Level
import com.norvavex.EventReporter.breadcrumb
import com.norvavex.bronline.analytics.AnalyticEngineYandexAppMetrica
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.utils.BillingBreadcrumbData
import com.norvavex.bronline.game.core.utils.DonateUrlOpener
import com.norvavex.bronline.game.core.utils.DonateWebPurchaseParams
import com.norvavex.bronline.game.core.utils.DonateWebPurchaseTarget
import com.norvavex.bronline.game.core.utils.DonateWebPurchaseUrlBuilder
import com.norvavex.bronline.game.core.utils.EventLoggers
import com.norvavex.bronline.game.core.utils.PurchaseEventDetails
import com.norvavex.bronline.game.core.utils.contexed
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.getClientMarketId
import com.norvavex.bronline.game.core.utils.getNickname
import com.norvavex.bronline.game.core.utils.getServerId
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PackageDto
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PackagesResponse
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PromoDto
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.absoluteValue

object Donate2BillingBridge {

    /**
     * This value goes into the "version" field of every message built here, so native code gets
     * the same version for catalogs, errors and success.
     */
    private const val BILLING_VERSION_DONATE2 = 2
    private const val DONATE2_PLATFORM_SITE = "site"
    private const val DONATE2_EVENT_CATALOG = "catalog"
    private const val DONATE2_EVENT_PURCHASE = "purchase"
    private const val DONATE2_EVENT_PURCHASE_SUCCESS = "purchase_success"

    /** Открывает страницу пополнения для указанного количества BC. */
    fun openWebPurchase(
        bcAmount: Int,
        email: String,
        ttclid: String,
        firebaseAppInstanceId: String,
        adid: String?
    ) {
        // Both public entry points only wrap their argument in a DonateWebPurchaseTarget, so
        // amount and package purchases share one path.
        openWebPurchase(
            target = DonateWebPurchaseTarget.Amount(bcAmount),
            email = email,
            ttclid = ttclid,
            firebaseAppInstanceId = firebaseAppInstanceId,
            adid = adid
        )
    }

    /** Открывает страницу пополнения для конкретного site-пакета. */
    fun openWebPackagePurchase(
        packageCode: String,
        email: String,
        ttclid: String,
        firebaseAppInstanceId: String,
        adid: String?
    ) {
        openWebPurchase(
            target = DonateWebPurchaseTarget.Package(packageCode),
            email = email,
            ttclid = ttclid,
            firebaseAppInstanceId = firebaseAppInstanceId,
            adid = adid
        )
    }

    /** Открывает страницу оплаты с данными текущего аккаунта. */
    private fun openWebPurchase(
        target: DonateWebPurchaseTarget,
        email: String,
        ttclid: String,
        firebaseAppInstanceId: String,
        adid: String?
    ) {
        // The activity supplies both the context and the fragment manager. Without it, the method
        // logs a billing error and returns, so no page opens and no success event is sent.
        val context = JNIActivity.getContext() ?: run {
            EventLoggers.billing.error("Payment page opening failed") {
                context(
                    "details",
                    PurchaseEventDetails(
                        error = "activity_unavailable"
                    ).contexed()
                )
            }
            return
        }
        // A missing cached AppMetrica device id is sent as an empty string rather than null. The
        // adjust id stays nullable.
        val destinationParams = DonateWebPurchaseParams(
            target = target,
            email = email,
            serverId = getServerId(context),
            nickname = getNickname(context),
            appmetricaDeviceId = AnalyticEngineYandexAppMetrica.cachedDeviceIdStatic().orEmpty(),
            firebaseAppInstanceId = firebaseAppInstanceId,
            clientId = getClientMarketId(),
            ttclid = ttclid,
            adjustId = adid
        )

        crashlyticsLog(
            "funName=Donate2BillingBridge.openWebPurchase, target=$target",
            "BILLING"
        )

        // The callback handles the end of the page. It logs a breadcrumb with the same params used
        // to build the URL, then reports success.
        DonateUrlOpener.open(
            context = context,
            parentFragmentManager = context.supportFragmentManager,
            url = DonateWebPurchaseUrlBuilder.build(destinationParams),
        ) {
            EventLoggers.billing.breadcrumb(
                "Payment page closed",
                Level.INFO,
                BillingBreadcrumbData(
                    platform = DONATE2_PLATFORM_SITE,
                    webPurchase = destinationParams
                )
            )
            // Success is sent every time this callback runs. No payment result is checked on this
            // path.
            deliverDonate2PurchaseSuccess(platform = DONATE2_PLATFORM_SITE)
        }
    }

    /**
     * Store packages are only serialized. Unlike site packages, none are dropped here.
     */
    fun deliverDonate2StorePackages(
        platform: String,
        packages: List<Donate2StoreCatalogPackage>
    ) {
        deliverDonate2(
            platform = platform,
            packagesArray = packages.toDonate2StorePackagesArray()
        )
    }

    /**
     * isX2 is passed to the coin calculation for each site package, and it also removes the promos
     * from every package.
     */
    fun deliverDonate2SitePackages(
        response: Donate2PackagesResponse,
        isX2: Boolean
    ) {
        deliverDonate2(
            platform = DONATE2_PLATFORM_SITE,
            packagesArray = response.toDonate2SitePackagesArray(isX2 = isX2)
        )
    }

    fun deliverDonate2CatalogError(platform: String, error: String) {
        deliverDonate2Error(platform, error, DONATE2_EVENT_CATALOG)
    }

    fun deliverDonate2PurchaseError(platform: String, error: String) {
        deliverDonate2Error(platform, error, DONATE2_EVENT_PURCHASE)
    }

    fun deliverDonate2PurchaseSuccess(platform: String) {
        // The success message carries no "packages" array and no "error" field, only the event
        // name.
        val json = JSONObject().apply {
            put("billing", JSONObject().apply {
                put("platform", platform)
                put("version", BILLING_VERSION_DONATE2)
                put("donate2", JSONObject().apply {
                    put("event", DONATE2_EVENT_PURCHASE_SUCCESS)
                })
            })
        }
        crashlyticsLog(
            "funName=Donate2BillingBridge.deliverDonate2PurchaseSuccess, platform=$platform",
            "BILLING"
        )
        deliverDonate2Json(json)
    }

    private fun deliverDonate2Error(platform: String, error: String, event: String) {
        val json = JSONObject().apply {
            put("billing", JSONObject().apply {
                put("platform", platform)
                put("version", BILLING_VERSION_DONATE2)
                put("donate2", JSONObject().apply {
                    put("event", event)
                    put("error", error)
                    // An empty array goes into error messages so they have the same "packages" key
                    // as catalog messages.
                    put("packages", JSONArray())
                })
            })
        }
        crashlyticsLog(
            "funName=Donate2BillingBridge.deliverDonate2Error, event=$event, platform=$platform, error=$error",
            "BILLING"
        )
        deliverDonate2Json(json)
    }

    /**
     * Catalog messages always use the "catalog" event, whether the packages came from a store or
     * from the site.
     */
    private fun deliverDonate2(platform: String, packagesArray: JSONArray) {
        val json = JSONObject().apply {
            put("billing", JSONObject().apply {
                put("platform", platform)
                put("version", BILLING_VERSION_DONATE2)
                put("donate2", JSONObject().apply {
                    put("event", DONATE2_EVENT_CATALOG)
                    put("packages", packagesArray)
                })
            })
        }
        crashlyticsLog(
            "funName=Donate2BillingBridge.deliverDonate2, platform=$platform, packages.size=${packagesArray.length()}",
            "BILLING"
        )
        deliverDonate2Json(json)
    }

    private fun deliverDonate2Json(json: JSONObject) {
        // The full JSON is written to logcat only in builds that are neither release nor stage.
        if (!isReleaseOrStageBuildType()) {
            Log.d("BILLING", "funName=Donate2BillingBridge.deliverDonate2Json, json=$json")
        }
        // Every message from this object goes through this single native call with the same code,
        // 127. Only the JSON content tells the message types apart.
        JNILib.deliverJson(127, json)
    }

    private fun List<Donate2StoreCatalogPackage>.toDonate2StorePackagesArray(): JSONArray {
        val packagesArray = JSONArray()
        forEach { donatePackage -> packagesArray.put(donatePackage.toDonate2Json()) }
        return packagesArray
    }

    private fun Donate2StoreCatalogPackage.toDonate2Json(): JSONObject = JSONObject().apply {
        put("code", code)
        put("name", name)
        put("originCoins", originCoins)
        put("coins", coins)
        put("productId", productId)
        // Store prices arrive as micros and are converted here. Site prices are sent as received.
        put("price", priceMicros.getGoogleMicrosAsMajorUnits())
        put("currency", currency)
        put("is_x2", isX2)
        // JSONObject.NULL keeps the "promo" key present when there is no promo. Optional fields
        // inside the promo are omitted instead.
        put("promo", promo?.toDonate2Json() ?: JSONObject.NULL)
    }

    private fun Donate2StoreCatalogPromo.toDonate2Json(): JSONObject = JSONObject().apply {
        put("type", type)
        value?.let { put("value", it) }
        endsAt?.let { put("endsAt", it) }
        baseProductId?.let { put("baseProductId", it) }
        // The base price is also in micros and goes through the same conversion as the package
        // price.
        basePriceMicros?.let { put("basePrice", it.toLong().getGoogleMicrosAsMajorUnits()) }
        baseCurrency?.let { put("baseCurrency", it) }
    }

    private fun Donate2PackagesResponse.toDonate2SitePackagesArray(isX2: Boolean): JSONArray {
        val packagesArray = JSONArray()

        // A null package list gives an empty array. The result is still a catalog event, not an
        // error.
        packages.orEmpty().forEach { donatePackage ->
            val effectiveCoins = calculateDonate2Coins(
                originCoins = donatePackage.coins,
                isX2 = isX2,
                promoType = donatePackage.promo?.type,
                promoValue = donatePackage.promo?.value
            )

            // A package whose coins can't be computed is logged and skipped. The rest of the list
            // is still processed.
            if (effectiveCoins == null) {
                crashlyticsLog(
                    "funName=Donate2BillingBridge.toDonate2SitePackagesArray, invalid coins, packageCode=${donatePackage.code}, originCoins=${donatePackage.coins}, isX2=$isX2",
                    "BILLING"
                )
                return@forEach
            }

            val promo = donatePackage.promo
            val productId = donatePackage.productId
            // The price must be non-null, finite and at least zero. For example, 99.0 passes, but
            // -1.0, infinity and NaN give null. NaN fails because every comparison with it is
            // false.
            val price = donatePackage.price?.takeIf(::isValidDonate2Price)
            // In x2 mode the promo is dropped, so it is neither validated nor sent.
            val promoForPackage = promo?.takeIf { !isX2 }

            // && binds tighter than ||, so a package is skipped when its price is invalid, or when
            // a kept promo fails validation. For example, with isX2 true, a discount promo with no
            // base price can't cause a skip, because promoForPackage is null.
            if (price == null || promoForPackage != null && !isValidDonate2SitePromo(promoForPackage)) {
                crashlyticsLog(
                    "funName=Donate2BillingBridge.toDonate2SitePackagesArray, invalid price, packageCode=${donatePackage.code}, isX2=$isX2",
                    "BILLING"
                )
                return@forEach
            }

            packagesArray.put(
                donatePackage.toDonate2SiteJson(
                    isX2 = isX2,
                    effectiveCoins = effectiveCoins,
                    productId = productId,
                    price = price,
                    promo = promoForPackage
                )
            )
        }

        return packagesArray
    }

    private fun Donate2PackageDto.toDonate2SiteJson(
        isX2: Boolean,
        effectiveCoins: Int,
        productId: String?,
        price: Double,
        promo: Donate2PromoDto?
    ): JSONObject = JSONObject().apply {
        put("code", code)
        put("name", name)
        put("originCoins", coins)
        // "originCoins" keeps the package's own count, while "coins" is the value computed from x2
        // mode and the promo.
        put("coins", effectiveCoins)
        put("is_x2", isX2)
        // The product id is left out when null, unlike "promo", which is sent as JSON null.
        productId?.let { put("productId", it) }
        put("price", price)
        put("promo", promo?.toDonate2SiteJson() ?: JSONObject.NULL)
    }

    private fun Donate2PromoDto.toDonate2SiteJson(): JSONObject = JSONObject().apply {
        put("type", type)
        value?.let { put("value", it) }
        endsAt?.let { put("endsAt", it) }
        baseProductId?.let { put("baseProductId", it) }
        basePrice?.let { put("basePrice", it) }
    }

    /** Цена должна быть конечной и неотрицательной. */
    private fun isValidDonate2Price(price: Double?): Boolean =
        price != null && price.absoluteValue <= Double.MAX_VALUE && price >= 0.0

    /**
     * When a base price is present, the promo is valid only if that price passes the price check.
     * Without one, only a "discount" promo is invalid. For example, discount with basePrice 10.0
     * passes, discount with no base price fails, and any other type with no base price passes.
     */
    private fun isValidDonate2SitePromo(promo: Donate2PromoDto): Boolean =
        promo.basePrice?.let { basePrice ->
            isValidDonate2Price(basePrice)
        } ?: (promo.type != "discount")

}
