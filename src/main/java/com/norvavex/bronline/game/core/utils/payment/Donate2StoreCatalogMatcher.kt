/*
 * Computes the coins a package grants and pairs server packages with store catalog products, so
 * that only packages with a usable store price are shown. extractStoreProductIds gathers every
 * product id whose price is needed, including promo base products. match then converts each
 * package through toStoreCatalogPackage, keeping packages in input order and collecting the codes
 * of rejected ones. A package is rejected when its coin total fails, when its product or price or
 * currency is missing or invalid, or when its promo base product does not line up with it.
 */
package com.norvavex.bronline.game.core.utils.payment

import com.norvavex.bronline.game.model.remote.response.donate2.Donate2PackageDto

private const val DONATE2_PROMO_BONUS_COINS = "bonusCoins"
const val DONATE2_PROMO_DISCOUNT = "discount"

/**
 * Returns the coins granted for a package, or null when a bonus promo has no value
 * or the total does not fit into an Int.
 */
fun calculateDonate2Coins(
    originCoins: Int,
    isX2: Boolean,
    promoType: String?,
    promoValue: Int?
): Int? {
    // The bonus applies only without x2, e.g. 100 coins with a bonus of 20 gives 120, while x2
    // gives 200 and ignores the bonus.
    val bonusCoins = if (!isX2 && promoType == DONATE2_PROMO_BONUS_COINS) {
        promoValue ?: return null
    } else {
        0
    }
    // The math is done in Long so doubling a large Int cannot wrap, e.g. 1_500_000_000 doubled is
    // 3_000_000_000, which fails the range check and yields null.
    val totalCoins = originCoins * (if (isX2) 2L else 1L) + bonusCoins

    return totalCoins
        .takeIf { it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() }
        ?.toInt()
}

object Donate2StoreCatalogMatcher {
    fun extractStoreProductIds(packages: List<Donate2PackageDto>): List<String> {
        // The list keeps first-seen order, and blank ids and duplicates are dropped.
        return packages.flatMap { dto ->
            listOfNotNull(dto.productId, dto.promo?.baseProductId)
        }
            .filter(String::isNotBlank)
            .distinct()
    }

    fun match(
        packages: List<Donate2PackageDto>,
        storeProducts: List<StoreCatalogProduct>,
        isX2: Boolean
    ): Donate2StoreCatalogMatchResult {
        // If two products share an id, associateBy keeps the last one.
        val productsById = storeProducts.associateBy(StoreCatalogProduct::productId)
        val excludedCodes = mutableListOf<String>()
        val matchedPackages = buildList {
            packages.forEach { dto ->
                val matchedPackage = dto.toStoreCatalogPackage(
                    productsById = productsById,
                    isX2 = isX2
                )

                if (matchedPackage == null) {
                    excludedCodes += dto.code
                } else {
                    add(matchedPackage)
                }
            }
        }

        return Donate2StoreCatalogMatchResult(
            packages = matchedPackages,
            excludedPackageCodes = excludedCodes.sorted()
        )
    }

    private fun Donate2PackageDto.toStoreCatalogPackage(
        productsById: Map<String, StoreCatalogProduct>,
        isX2: Boolean
    ): Donate2StoreCatalogPackage? {
        val promo = promo
        val hasDiscount = promo?.type == DONATE2_PROMO_DISCOUNT
        val baseProductId = promo?.baseProductId?.takeIf(String::isNotBlank)
        val effectiveCoins = calculateDonate2Coins(
            originCoins = coins,
            isX2 = isX2,
            promoType = promo?.type,
            promoValue = promo?.value
        ) ?: return null
        val product = productId?.let(productsById::get) ?: return null
        val priceMicros = product.priceMicros ?: return null

        // A zero price is accepted and only a negative one is rejected.
        if (priceMicros < 0L) return null

        val currency = product.currency?.takeIf(String::isNotBlank) ?: return null
        // Under x2 the promo is dropped. A discount with no base product rejects the package, but
        // other promo types without a base are kept with null base fields.
        val promoCatalogPromo = when {
            isX2 || promo == null -> null
            baseProductId == null && hasDiscount -> return null
            else -> {
                val baseProduct = baseProductId?.let(productsById::get)
                val basePriceMicros = baseProduct?.priceMicros
                val baseCurrency = baseProduct?.currency?.takeIf(String::isNotBlank)

                // A base product that is missing from the map leaves baseCurrency null, which
                // never equals the non-null currency, so the package is rejected.
                if (baseProductId != null && (basePriceMicros == null || basePriceMicros < 0L || baseCurrency != currency)) {
                    return null
                }

                Donate2StoreCatalogPromo(
                    type = promo.type,
                    value = promo.value,
                    baseProductId = baseProductId,
                    basePriceMicros = basePriceMicros,
                    baseCurrency = baseCurrency,
                    endsAt = promo.endsAt
                )
            }
        }

        return Donate2StoreCatalogPackage(
            code = code,
            name = name,
            originCoins = coins,
            coins = effectiveCoins,
            productId = product.productId,
            priceMicros = priceMicros,
            currency = currency,
            isX2 = isX2,
            promo = promoCatalogPromo
        )
    }
}
