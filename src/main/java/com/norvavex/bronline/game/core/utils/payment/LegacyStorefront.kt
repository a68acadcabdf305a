package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.core.extension.empty
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PackageDto
import com.norvavex.bronline.launcher.network.NetworkProvider
import java.io.IOException

/**
 * The game server's packages of the legacy storefront of a store: the Donate2 catalog asked for
 * the platform "<store>-legacy". Empty when the API is not configured or can't be reached.
 */
internal suspend fun PurchaseStoreGateway.fetchLegacyCatalog(): List<Donate2PackageDto> = try {
    NetworkProvider.donate2ApiService?.getPackages("${store.apiName}-legacy")?.packages.orEmpty()
} catch (error: IOException) {
    crashlyticsRecordNewException("Legacy catalog request failed, store=${store.apiName}, error=$error", "BILLING")
    emptyList()
}

/**
 * One offer per package the store sells, cheapest first. With isWithDouble the player gets twice
 * the coins of the package.
 */
internal fun legacyStorefrontOffers(
    packages: List<Donate2PackageDto>,
    products: List<StoreCatalogProduct>,
    priceLabels: Map<String, String>,
    isWithDouble: Boolean,
): List<LegacyStorefrontOffer> {
    val productsById = products.associateBy(StoreCatalogProduct::productId)
    return packages.mapNotNull { dto ->
        val product = dto.productId?.let(productsById::get) ?: return@mapNotNull null
        LegacyStorefrontOffer(
            product = product,
            title = dto.name,
            buttonText = priceLabels[product.productId].orEmpty(),
            imageUri = String.empty(),
            oldPrice = dto.coins,
            actualPrice = if (isWithDouble) dto.coins * 2 else dto.coins,
            valueOfSale = if (isWithDouble) "x2" else String.empty(),
            purchaseBc = dto.coins,
        )
    }.sortedWith(LegacyStorefrontOfferOldPriceComparator())
}
