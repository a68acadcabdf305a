/*
 * Routes each server packet in the JSON by its integer "t" field and turns it into a new
 * marketplace UI state. Each branch reads the current values through uiState.value, builds new
 * values from the packet, and writes them with _uiState.update and copy. Some branches run inside
 * synchronized(_uiState), so their read-then-write steps do not interleave with other blocks that
 * lock the same object. Product lists are built with mapToMarketplaceProducts, which matches
 * packet entries against allInventoryItems. Those results therefore depend on the inventory
 * already being in state. Several branches only raise isMarketplaceCalculationError when the
 * packet reports an error.
 */
package com.norvavex.bronline.game.gui.marketplace

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.isNotZero
import com.norvavex.bronline.game.core.utils.formatUnixTimeMarketplace
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceRarityEnum
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceTypeProductCardEnum
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProfileInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.gui.marketplace.model.mapToMarketplaceProducts
import com.norvavex.bronline.game.gui.marketplace.model.toMarketplaceProduct

import kotlinx.coroutines.flow.update

import org.json.JSONObject

/**
 * A missing "t" reads as 0 through optInt. The when has no else branch, so a packet with a missing
 * or unlisted type leaves the state unchanged.
 */
internal fun MarketplaceViewModel.handlePacketIncoming(json: JSONObject) {
    when(json.optInt("t")) {
        1 -> {
            val userName = json.optString("n")
            val userId = json.optInt("id")
            val countOfLots = json.optLong("ct")
            // The "ma" value is scaled by 1000 before it is formatted. For example, ma=5 gives
            // 5000.
            val reputation = json.optLong("ma") * 1000
            val fastSelectedInventoryId = json.optInt("tm")
            // unknown rarity values fall back to COMMON
            val rarity = when (json.optInt("r")) {
                MarketplaceRarityEnum.COMMON.value -> MarketplaceRarityEnum.COMMON
                MarketplaceRarityEnum.UNCOMMON.value -> MarketplaceRarityEnum.UNCOMMON
                MarketplaceRarityEnum.RARE.value -> MarketplaceRarityEnum.RARE
                MarketplaceRarityEnum.EPIC.value -> MarketplaceRarityEnum.EPIC
                else -> MarketplaceRarityEnum.COMMON
            }

            // The lot count picks its string resource through getCountTemplate and fills it with
            // getTrimmedCount.
            val paymentsStringLot = stringResource.getString(
                countOfLots.getCountTemplate(),
                countOfLots.getTrimmedCount()
            )

            // The revenue is formatted the same way as the lot count, and the result is then
            // placed inside the ruble string resource.
            val reputationString = stringResource.getString(
                R.string.common_string_with_ruble,
                stringResource.getString(reputation.getCountTemplate(), reputation.getTrimmedCount())
            )

            // The fallback chain is "cs", then "ct", then 1. For example, {"ct":3} with no "cs"
            // gives 3, and a packet with neither key gives 1.
            val maxCountOfVipCard = json.optInt("cs", json.optInt("ct", 1))

            val animationPath = json.optString("dm")

            // The best product is the inventory item whose id equals "tm". If nothing matches, or
            // the inventory is still empty, bestMarketplaceProduct becomes null.
            val fastSelectedProduct = uiState.value.allInventoryItems
                .firstOrNull { it.id == fastSelectedInventoryId }
                ?.let {
                    it.toMarketplaceProduct(
                        maxCountOfItem = maxCountOfVipCard,
                        rarity = rarity,
                        vipCardAnimationPath = animationPath,
                        imageName = it.imageName
                    )
                }

            // Only profileInfo is replaced; every other state field is kept.
            _uiState.update {
                it.copy(
                    profileInfo = MarketplaceProfileInfo(
                        nickname = userName,
                        playerId = userId,
                        bestMarketplaceProduct = fastSelectedProduct,
                        countSoldProductsText = paymentsStringLot,
                        allRevenueText = reputationString
                    )
                )
            }
        }

        2 -> {
            // The lock covers both the reads of uiState.value and the final update, so
            // timeVipCard, typeVip and priceVip come from the same snapshot that is overwritten.
            synchronized(_uiState) {
                // A missing "ls" means one page. The same value is also stored as currentPage
                // below.
                val maxPage = json.optInt("ls", 1)
                val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

                var products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                    allInventoryItems = uiState.value.allInventoryItems
                ) ?: emptyList()

                // The count is taken before the VIP card is appended, so that card does not count
                // toward paging. Five products give true and four give false.
                val canPageForward = products.size > 4

                // If the packet has no "tm", the stored VIP time is used. A VIP card is added only
                // when that time is nonzero and typeVip is not 3.
                val timeVipCard = json.optInt("tm", uiState.value.timeVipCard)
                val typeVip = uiState.value.typeVip
                if (timeVipCard.isNotZero() && typeVip != 3) {
                    products = products.addVipProductCard(
                        priceVip = uiState.value.priceVip,
                        timeVip = timeVipCard
                    )
                }

                _uiState.update {
                    it.copy(
                        pageStepper = pageStepper,
                        products = products,
                        currentPage = maxPage,
                        canPageForward = canPageForward
                    )
                }
            }
        }

        3 -> {
            // Both boost and discount markers are turned off for this list.
            val (isBoostVisible, isDiscounted) = Pair(false, false)

            var products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                allInventoryItems = uiState.value.allInventoryItems,
                isBoostVisible = isBoostVisible,
                isDiscounted = isDiscounted,
            ) ?: emptyList()

            // This branch needs more than 8 products to allow paging forward; the other list
            // branches use 4.
            val canPageForward = products.size > 8

            // The copied list holds the same element objects, and selected is set in place on the
            // first one. An empty list is left as it is.
            products = products.toMutableList().also {
                it.firstOrNull()?.selected = true // auto select first product
            }

            val emptyProduct = MarketplaceProduct()
            // With no products, a default MarketplaceProduct becomes the selection.
            val selectedProduct: MarketplaceProduct = products.firstOrNull() ?: emptyProduct

            // The time, price and seller come from packet fields, not from the product entry.
            val selectedProductTime = formatUnixTimeMarketplace(json.optInt("tb"))
            val selectedProductPrice = json.optInt("cs").toLong()
            val selectedProductNickname = json.optString("nm")

            val maxPage = json.optInt("ls", 1)
            val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

            _uiState.update {
                // The selected product is a copy of the first entry with the packet's time, price
                // and seller. It keeps selected = true, but it is a different object from the list
                // element.
                it.copy(
                    products = products,
                    selectedProduct = selectedProduct.copy(
                        time = selectedProductTime,
                        price = selectedProductPrice,
                        seller = selectedProductNickname
                    ),
                    currentPage = maxPage,
                    pageStepper = pageStepper,
                    canPageForward = canPageForward,
                )
            }
        }

        // Three packet types share this branch. Their only differences are the enchant marker and
        // whether a VIP card is appended.
        4, 8, 21 -> {
            synchronized(_uiState) {
                val maxPage = json.optInt("ls", 1)
                val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

                val (isBoostVisible, isDiscounted) = Pair(false, false)
                // The enchant marker is shown only for type 4.
                val isEnchantVisible = json.optInt("t") == 4

                var products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                    allInventoryItems = uiState.value.allInventoryItems,
                    isBoostVisible = isBoostVisible,
                    isDiscounted = isDiscounted,
                    isEnchantVisible = isEnchantVisible
                ) ?: emptyList()

                // The VIP card is appended only for type 8 while the tab with tabValue 2 is
                // selected. Its time, type and price come from stored state, not from the packet.
                if (uiState.value.selectedTab.tabValue == 2 && json.optInt("t") == 8) {
                    val timeVipCard = uiState.value.timeVipCard
                    val typeVip = uiState.value.typeVip
                    val priceVip = uiState.value.priceVip
                    if (timeVipCard.isNotZero() && typeVip != 3) {
                        products = products.addVipProductCard(
                            priceVip = priceVip,
                            timeVip = timeVipCard
                        )
                    }

                }

                // Unlike type 2, this count includes an appended VIP card. Four products plus the
                // card give 5, so paging forward is allowed.
                val canPageForward = products.size > 4

                _uiState.update {
                    it.copy(
                        pageStepper = pageStepper,
                        products = products,
                        currentPage = maxPage,
                        canPageForward = canPageForward,
                    )
                }
            }
        }

        5 -> {
            synchronized(_uiState) {
                val maxPage = json.optInt("ls", 1)
                val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

                val (isBoostVisible, isDiscounted) = Pair(true, true)

                // The selected tab is a nullable var because the tab-mapping lambda below can
                // reassign it.
                var selectedTab: MarketplaceTab? = uiState.value.selectedTab

                val products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                    allInventoryItems = uiState.value.allInventoryItems,
                    isBoostVisible = isBoostVisible,
                    isDiscounted = isDiscounted,
                    isEnchantVisible = false
                ) ?: emptyList()

                val canPageForward = products.size > 4

                var tabs = uiState.value.tabs
                var bottomSheetInfo = uiState.value.bottomSheetInfo

                // While a publish response is awaited, the tab with tabValue 5 becomes the only
                // selected tab, and selectedTab points at its new copy. If no tab has that value,
                // every tab is deselected and selectedTab keeps its earlier value.
                if (uiState.value.isWaitingServerResponseForPublishing) {
                    tabs = tabs.map { iterator ->
                        iterator.copy(
                            isSelected = iterator.tabValue == 5
                        ).also {
                            if (iterator.tabValue == 5) {
                                selectedTab = it
                            }
                        }
                    }

                    // The bottom sheet follows the chosen tab, and falls back to 5 if selectedTab
                    // is null.
                    bottomSheetInfo = uiState.value.bottomSheetInfo.copy(
                        tabValue = selectedTab?.tabValue ?: 5
                    )
                }

                // State is written only when a tab is known. That write also clears the
                // calculation error and the waiting-for-publish flag.
                if (selectedTab != null) {
                    _uiState.update {
                        it.copy(
                            pageStepper = pageStepper,
                            products = products,
                            currentPage = maxPage,
                            bottomSheetInfo = bottomSheetInfo,
                            tabs = tabs,
                            selectedTab = selectedTab!!,
                            canPageForward = canPageForward,
                            isMarketplaceCalculationError = false,
                            isWaitingServerResponseForPublishing = false
                        )
                    }
                }
            }
        }

        // These products are marked as discounted, use the COMMON card type and carry the
        // configured placement hours.
        9 -> {
            val maxPage = json.optInt("ls", 1)
            val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

            var products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                allInventoryItems = uiState.value.allInventoryItems,
                isDiscounted = true,
                isEnchantVisible = false,
                timePlacement = uiState.value.marketplaceLimits.placementHours,
                typeCard = MarketplaceTypeProductCardEnum.COMMON
            ) ?: emptyList()

            val canPageForward = products.size > 4

            // The same list is stored as both the visible products and productsPublish.
            _uiState.update {
                it.copy(
                    pageStepper = pageStepper,
                    products = products,
                    productsPublish = products,
                    currentPage = maxPage,
                    canPageForward = canPageForward,
                )
            }
        }

        10 -> {
            // A missing "rk" becomes 0. The value is written to both the limits and the bottom
            // sheet so that they agree.
            val activeLimit = json.optInt("rk")
            val newLimits = uiState.value.marketplaceLimits.copy(
                rankForBuyVipCardPack = activeLimit
            )

            val newBottomSheetInfo = uiState.value.bottomSheetInfo.copy(
                activeLimit = activeLimit,
            )

            _uiState.update {
                it.copy(
                    marketplaceLimits = newLimits,
                    bottomSheetInfo = newBottomSheetInfo,
                )
            }
        }

        11 -> {
            // A nonzero "err" raises the error flag. A zero or missing "err" does not clear a flag
            // that is already set.
            val errorOccurred = json.optInt("err").isNotZero()
            if (errorOccurred) {
                _uiState.update {
                    it.copy(
                        isMarketplaceCalculationError = true
                    )
                }
            }
        }

        12 -> {
            val selectedProduct = uiState.value.selectedProduct
            val bottomSheetInfo = uiState.value.bottomSheetInfo

            // Every field falls back to the selected product's current value when the packet omits
            // it.
            val inventoryId = json.optInt("md", selectedProduct.inventoryId)
            // A negative "cs" is replaced by the current price. For example, cs = -1 keeps the old
            // price.
            val price = json.optLong("cs", selectedProduct.price).takeIf { it > -1 } ?: selectedProduct.price
            val seller = json.optString("sl", selectedProduct.seller)
            // item 134 is always counted as one
            val addCount = if (inventoryId != 134) {
                json.optInt("ct", selectedProduct.count)
            } else 1

            // The commission is the unit price times the count. For example, price 200 and count 3
            // give 600.
            val newBottomSheetInfo = bottomSheetInfo.copy(
                productCount = addCount,
                sellingPrice = price,
                commissionPrice = price * addCount
            )

            var products: List<MarketplaceProduct> = uiState.value.products.toMutableList()
            val changedProduct = selectedProduct.copy(
                inventoryId = inventoryId,
                price = price,
                count = addCount,
                seller = seller,
            )

            // The list entry with the selected product's id is replaced only when the price
            // changed. A change in count or seller alone updates only selectedProduct.
            if (price != selectedProduct.price) {
                products = products.map { product ->
                    if (product.id == selectedProduct.id) {
                        changedProduct
                    } else {
                        product
                    }
                }
            }

            _uiState.update {
                it.copy(
                    products = products,
                    selectedProduct = changedProduct,
                    bottomSheetInfo = newBottomSheetInfo
                )
            }
        }

        13 -> {
            val errorOccurred = json.optInt("err").isNotZero()
            // The balance from "m" is applied on both the error path and the success path, and
            // falls back to the stored money.
            val newMoneyCount = json.optInt("m", uiState.value.money)
            if (errorOccurred) {
                val selectedProduct = uiState.value.selectedProduct
                val bottomSheetInfo = uiState.value.bottomSheetInfo

                // On error, the price is reset to the packet's "cs" value. The commission is then
                // recomputed with the bottom sheet's existing productCount.
                val newPrice = json.optLong("cs", selectedProduct.price)

                val changedProduct = selectedProduct.copy(
                    price = newPrice
                )

                val newBottomSheetInfo = bottomSheetInfo.copy(
                    sellingPrice = newPrice,
                    commissionPrice = newPrice * bottomSheetInfo.productCount
                )

                _uiState.update {
                    it.copy(
                        isMarketplaceCalculationError = true,
                        selectedProduct = changedProduct,
                        bottomSheetInfo = newBottomSheetInfo,
                        money = newMoneyCount
                    )
                }
            } else {
                // On success, only the balance changes, and the calculation error is cleared.
                _uiState.update {
                    it.copy(
                        money = newMoneyCount,
                        isMarketplaceCalculationError = false
                    )
                }
            }
        }

        14 -> {
            val errorOccurred = json.optInt("err").isNotZero()
            if (errorOccurred) {
                // On error, the product whose id equals "id" is copied with selected = false.
                // Without an error the packet is ignored.
                val productId = json.optInt("id")

                val newProducts = uiState.value.products.map { product ->
                    product.takeIf { it.id == productId }?.copy(
                        selected = false
                    ) ?: product
                }

                _uiState.update {
                    it.copy(
                        products = newProducts,
                    )
                }
            }
        }

        15 -> {
            val selectedProduct = uiState.value.selectedProduct
            val bottomSheetInfo = uiState.value.bottomSheetInfo

            val activeLimit = json.optInt("rk")
            val priceForPublish = uiState.value.marketplaceLimits.priceForPublish
            val priceHotTicket = uiState.value.marketplaceLimits.hotTicketCost

            // The publication price is the stored publish price, plus the hot ticket cost when the
            // checkbox is checked. For example, 100 and 50 give 150 when checked and 100 when not.
            val newPrice = if (bottomSheetInfo.isCheckBoxChecked) {
                priceForPublish + priceHotTicket
            } else {
                priceForPublish
            }

            val newBottomSheetInfo = bottomSheetInfo.copy(
                productCount = selectedProduct.count,
                activeLimit = activeLimit,
                publicationPrice = newPrice,
            )

            // Only "rk" is read from this packet. It updates the bottom sheet and the VIP pack
            // rank limit together.
            val newLimits = uiState.value.marketplaceLimits.copy(
                rankForBuyVipCardPack = activeLimit,
            )

            _uiState.update {
                it.copy(
                    marketplaceLimits = newLimits,
                    bottomSheetInfo = newBottomSheetInfo,
                )
            }
        }

        16 -> {
            // Type 16 behaves like type 11: it only raises the error flag.
            val errorOccurred = json.optInt("err").isNotZero()
            if (errorOccurred) {
                _uiState.update {
                    it.copy(
                        isMarketplaceCalculationError = true,
                    )
                }
            }
        }

        17 -> {
            // Type 17 also only raises the error flag and never clears it.
            val errorOccurred = json.optInt("err").isNotZero()
            if (errorOccurred) {
                _uiState.update {
                    it.copy(
                        isMarketplaceCalculationError = true,
                    )
                }
            }
        }

        18 -> {
            val selectedProduct = uiState.value.selectedProduct
            // The update applies only when "md" names the selected product's inventory id. Because
            // a missing "md" defaults to that id, packets without "md" always apply.
            val inventoryId = json.optInt("md", selectedProduct.inventoryId)
            if (selectedProduct.inventoryId == inventoryId) {
                // A missing "tb" reads as 0 and is still formatted.
                val time = formatUnixTimeMarketplace(json.optInt("tb"))
                val nickname = json.optString("nm", selectedProduct.seller)
                // The price default is -1, so a missing or negative "cs" keeps the current price.
                val price = json.optInt("cs", -1).takeIf { it > -1 }?.toLong() ?: selectedProduct.price
                // unknown rarity values keep the current rarity
                val rarity = when (json.optInt("rt")) {
                    MarketplaceRarityEnum.COMMON.value -> MarketplaceRarityEnum.COMMON
                    MarketplaceRarityEnum.UNCOMMON.value -> MarketplaceRarityEnum.UNCOMMON
                    MarketplaceRarityEnum.RARE.value -> MarketplaceRarityEnum.RARE
                    MarketplaceRarityEnum.EPIC.value -> MarketplaceRarityEnum.EPIC
                    else -> selectedProduct.rarity
                }

                val newSelectedProduct = selectedProduct.copy(
                    seller = nickname,
                    price = price,
                    time = time,
                    rarity = rarity
                )

                _uiState.update {
                    it.copy(
                        selectedProduct = newSelectedProduct
                    )
                }
            }
        }

        19 -> {
            val maxPage = json.optInt("ls", 1)
            val pageStepper = calculatePaginatorPagesToShow(lastPage = maxPage)

            // Boost and discount markers are turned on only while the tab with tabValue 5 is
            // selected.
            val (isBoostVisible, isDiscounted) = if (uiState.value.selectedTab.tabValue == 5) {
                Pair(true, true)
            } else {
                Pair(false, false)
            }

            val products = json.optJSONArray("n")?.mapToMarketplaceProducts(
                allInventoryItems = uiState.value.allInventoryItems,
                isBoostVisible = isBoostVisible,
                isDiscounted = isDiscounted
            ) ?: emptyList()

            val canPageForward = products.size > 4

            _uiState.update {
                it.copy(
                    pageStepper = pageStepper,
                    products = products,
                    currentPage = maxPage,
                    canPageForward = canPageForward,
                )
            }
        }

        22 -> {
            synchronized(_uiState) {
                // Only the value 1 counts as true; 0, other numbers or a missing key give false.
                val isCanPublish = json.optInt("nf") == 1
                val isCanPublishVipCards = json.optInt("nh") == 1

                // Tab 3's warning follows "nh" and tab 4's follows "nf". All other tabs are
                // returned unchanged.
                val tabs = uiState.value.tabs.map {
                    when (it.tabValue) {
                        3 -> {
                            it.copy(isNotifyWarning = isCanPublishVipCards)
                        }

                        4 -> {
                            it.copy(isNotifyWarning = isCanPublish)
                        }

                        else -> { it }
                    }
                }


                _uiState.update {
                    it.copy(
                        tabs = tabs
                    )
                }
            }
        }

        24 -> {
            synchronized(_uiState) {
                // optJSONArray returns null when "l" is missing, so joinLikes may receive null.
                joinLikes(json.optJSONArray("l"))
            }
        }

        26 -> {
            synchronized(_uiState) {
                val money = json.optInt("m", uiState.value.money)
                // For "lp", -1 (also used when the key is missing) keeps the stored flag. Any
                // positive count enables publishing. Zero, or any other negative value, disables
                // it. For example, lp = -3 gives false.
                val lotsCount = json.optInt("lp", -1)

                val isCanPublishProductCards =
                    if (lotsCount == -1) {
                        uiState.value.isCanPublishProductCards
                    } else if (lotsCount > 0) {
                        true
                    } else {
                        false
                    }

                _uiState.update {
                    it.copy(
                        money = money,
                        isCanPublishProductCards = isCanPublishProductCards
                    )
                }
            }
        }

    }
}
