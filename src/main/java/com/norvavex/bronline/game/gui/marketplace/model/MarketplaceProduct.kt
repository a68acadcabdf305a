package com.norvavex.bronline.game.gui.marketplace.model

import com.norvavex.bronline.game.core.utils.formatUnixTimeMarketplace
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceRarityEnum
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceTypeProductCardEnum
import org.json.JSONArray

/**
 * A lot of the marketplace, or an inventory item to publish: [id] is the lot, [inventoryId] the
 * item of inventory.json. [timer] is the VIP card's time left, in seconds.
 */
data class MarketplaceProduct(
    val id: Int = 0,
    val inventoryId: Int = 0,
    val name: String = "",
    val imageName: String = "",
    val price: Long = 0,
    val count: Int = 0,
    val maxCountOfItem: Int = 1,
    val seller: String = "",
    val time: String = "",
    val rarity: MarketplaceRarityEnum = MarketplaceRarityEnum.COMMON,
    val vipCardAnimationPath: String = "",
    val typeCard: MarketplaceTypeProductCardEnum = MarketplaceTypeProductCardEnum.COMMON,
    val enchant: Int = 0,
    val discount: Int = 0,
    val isBoosted: Boolean = false,
    val isBoostVisible: Boolean = false,
    val isDiscounted: Boolean = false,
    val isEnchantVisible: Boolean = true,
    val timePlacement: Int = 0,
    val timer: Int = 0,
    val isLiked: Boolean = false,
    var selected: Boolean = false
)

fun MarketplaceInventoryItem.toMarketplaceProduct(
    maxCountOfItem: Int,
    rarity: MarketplaceRarityEnum,
    vipCardAnimationPath: String,
    imageName: String
): MarketplaceProduct = MarketplaceProduct(
    inventoryId = id,
    name = name,
    imageName = imageName,
    count = maxCountOfItem,
    maxCountOfItem = maxCountOfItem,
    rarity = rarity,
    vipCardAnimationPath = vipCardAnimationPath
)

/**
 * The products of a list packet's "n": per entry the lot "id", the item "md" (named from
 * [allInventoryItems]), price "cs", count "ct", seller "nm", time "tb", rarity "rt", enchant "en",
 * discount "ds" (percent) and boost "bs" (1: boosted).
 */
fun JSONArray.mapToMarketplaceProducts(
    allInventoryItems: List<MarketplaceInventoryItem>,
    isBoostVisible: Boolean = false,
    isDiscounted: Boolean = false,
    isEnchantVisible: Boolean = true,
    timePlacement: Int = 0,
    typeCard: MarketplaceTypeProductCardEnum = MarketplaceTypeProductCardEnum.COMMON
): List<MarketplaceProduct> = (0 until length()).mapNotNull { optJSONObject(it) }.map { json ->
    val item = allInventoryItems.firstOrNull { it.id == json.optInt("md") }
    val count = json.optInt("ct", 1)
    MarketplaceProduct(
        id = json.optInt("id"),
        inventoryId = json.optInt("md"),
        name = item?.name.orEmpty(),
        imageName = item?.imageName.orEmpty(),
        price = json.optLong("cs"),
        count = count,
        maxCountOfItem = count,
        seller = json.optString("nm"),
        time = if (json.has("tb")) formatUnixTimeMarketplace(json.optInt("tb")) else "",
        rarity = MarketplaceRarityEnum.entries.firstOrNull { it.value == json.optInt("rt") }
            ?: MarketplaceRarityEnum.COMMON,
        typeCard = typeCard,
        enchant = json.optInt("en"),
        discount = json.optInt("ds"),
        isBoosted = json.optInt("bs") == 1,
        isBoostVisible = isBoostVisible,
        isDiscounted = isDiscounted,
        isEnchantVisible = isEnchantVisible,
        timePlacement = timePlacement
    )
}
