/*
 * Holds the marketplace's MarketplaceUiState and turns each tap into a local state change, an
 * action sent to the game, or both. initJson builds the five tabs and the inventory, filter and
 * limit lists once, then hands the packet to handlePacketIncoming. Tab, sort, search and
 * confirmed-filter changes update the state first and then call requestProducts, which reads that
 * new state, so the order of those two steps matters. Bottom-sheet edits keep commissionPrice at
 * sellingPrice times productCount. The committed edits (Done, plus and minus) also ask the game to
 * recalculate through sendCalculation.
 */
package com.norvavex.bronline.game.gui.marketplace

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.craft.model.response.CommonFilterCategoriesResponse
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceTypeProductCardEnum
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceBottomSheetInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceInventoryItem
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceSortFilter
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.model.remote.response.marketplace.MarketplaceLimitsResponse
import com.norvavex.bronline.game.ui.marketplace.FilterItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * The marketplace (77): its state from the opening packet, the market config files and the game's
 * packets ([handlePacketIncoming]), and the player's actions, which it sends to the game as
 * `{"t": <action>, ...}`.
 */
class MarketplaceViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<MarketplaceUiState>() {

    /**
     * Holds MarketplaceUiState's defaults until initJson fills it.
     */
    override val _uiState = MutableStateFlow(MarketplaceUiState())
    override val uiState: StateFlow<MarketplaceUiState> = _uiState.asStateFlow()

    /**
     * The opening packet: money "m", VIP type "tv", VIP card price "pv" and time "tm", free lots
     * "lp"; it may carry a list or the profile as any later packet does.
     */
    fun initJson(
        json: JSONObject,
        inventoryItems: List<JsonObject>?,
        filterCategories: CommonFilterCategoriesResponse?,
        limits: MarketplaceLimitsResponse?
    ) {
        // Every MarketplaceInventoryItem field has a default, so Kotlin gives the class a
        // no-argument constructor. Gson uses it, and keys missing from an entry keep 0 or an empty
        // string.
        val gson = Gson()
        // The tab values 1 to 5 are distinct, so exactly one tab matches FIRST_TAB (2, the market
        // tab) and starts selected.
        val tabs = listOf(
            MarketplaceTab(1, R.drawable.ic_player_vip_mp, stringResource.getString(R.string.marketplace_tab_profile), 0f, 0f),
            MarketplaceTab(2, R.drawable.ic_bays, stringResource.getString(R.string.marketplace_tab_market)),
            MarketplaceTab(3, R.drawable.ic_calendar_time, stringResource.getString(R.string.marketplace_tab_history), filterAlpha = 0f),
            MarketplaceTab(4, R.drawable.ic_treasure_chest, stringResource.getString(R.string.marketplace_tab_inventory), filterAlpha = 0f),
            MarketplaceTab(5, R.drawable.ic_rewards, stringResource.getString(R.string.marketplace_tab_my_lots))
        ).map { it.copy(isSelected = it.tabValue == FIRST_TAB) }
        // Null inputs become an empty inventory, empty filters and default limits. Absent packet
        // keys read as 0, so without "lp" publishing stays disabled. selectedTab uses first, which
        // would throw NoSuchElementException if no tab were selected.
        _uiState.update {
            it.copy(
                allInventoryItems = inventoryItems.orEmpty().map { item -> gson.fromJson(item, MarketplaceInventoryItem::class.java) },
                filterList = filterCategories?.listOfCraftCategoriesFilters.orEmpty().map { category ->
                    FilterItemModel(category.id, category.name)
                },
                marketplaceLimits = limits ?: MarketplaceLimitsResponse(),
                tabs = tabs,
                selectedTab = tabs.first { tab -> tab.isSelected },
                money = json.optInt("m"),
                typeVip = json.optInt("tv"),
                priceVip = json.optLong("pv"),
                timeVipCard = json.optInt("tm"),
                isCanPublishProductCards = json.optInt("lp") > 0
            )
        }
        // Runs after the update, so by then the state already holds the tabs, inventory items,
        // filters and limits.
        handlePacketIncoming(json)
    }

    /** The last pages up to [lastPage], at most [PAGES_TO_SHOW] of them. */
    fun calculatePaginatorPagesToShow(lastPage: Int): List<Int> =
        (maxOf(1, lastPage - PAGES_TO_SHOW + 1)..lastPage).toList()

    /** The VIP card offer first, then the products. */
    fun List<MarketplaceProduct>.addVipProductCard(priceVip: Long, timeVip: Int): List<MarketplaceProduct> =
        listOf(
            MarketplaceProduct(
                id = VIP_CARD_ID,
                name = stringResource.getString(R.string.marketplace_vip_card),
                price = priceVip,
                count = 1,
                timer = timeVip,
                typeCard = MarketplaceTypeProductCardEnum.VIP
            )
        ) + this

    /** [likes]: the ids of the lots the player likes. */
    fun joinLikes(likes: JSONArray?) {
        // A null array gives an empty range, so the !! is never reached with null. A non-number
        // entry reads as 0.
        val liked = (0 until (likes?.length() ?: 0)).map { likes!!.optInt(it) }.toSet()
        // Every flag is recomputed from the set, so any product missing from likes becomes
        // unliked. selectedProduct is updated too, keeping the open sheet in step with the list.
        _uiState.update { state ->
            state.copy(
                products = state.products.map { it.copy(isLiked = it.id in liked) },
                selectedProduct = state.selectedProduct.copy(isLiked = state.selectedProduct.id in liked)
            )
        }
    }

    /** The text of a count: as it is, in thousands or in millions. */
    @StringRes
    fun Long.getCountTemplate(): Int = when {
        // The checks run from the largest unit down: 2_500_000 picks millions, 2_500 picks
        // thousands, and exactly 1_000 already counts as thousands.
        this >= MILLION -> R.string.marketplace_count_millions
        this >= THOUSAND -> R.string.marketplace_count_thousands
        else -> R.string.marketplace_count
    }

    /** The number for [getCountTemplate]'s text, to one decimal (1500 is "1.5", 5000 is "5"). */
    fun Long.getTrimmedCount(): String {
        // Uses the same thresholds as getCountTemplate, so the number always matches the unit in
        // the text.
        val divider = when {
            this >= MILLION -> MILLION
            this >= THOUSAND -> THOUSAND
            else -> 1L
        }
        // Multiplying by 10 before dividing keeps one truncated decimal. For example, 1_234_567 ×
        // 10 / 1_000_000 = 12 tenths, shown as "1.2". The value 999 uses divider 1 and gives 9990
        // tenths.
        val tenths = this * 10 / divider
        // A zero tenth drops the decimal: 2_050_000 gives 20 tenths, which prints as "2", and 999
        // prints as "999".
        return if (tenths % 10 == 0L) (tenths / 10).toString() else "${tenths / 10}.${tenths % 10}"
    }

    fun onTabClick(tab: MarketplaceTab) {
        // Tabs are matched by tabValue, so a tab passed in with stale flags still selects
        // correctly.
        _uiState.update { state ->
            val tabs = state.tabs.map { it.copy(isSelected = it.tabValue == tab.tabValue) }
            // The old tab's products and pages are cleared so they are not shown while the new
            // list is requested. The filter panel and the bottom sheet close.
            state.copy(
                tabs = tabs,
                selectedTab = tabs.first { it.isSelected },
                products = emptyList(),
                pageStepper = emptyList(),
                canPageForward = false,
                isNeedToShowFilter = false,
                isBottomSheetVisible = false
            )
        }
        // Reads the just-updated state, so the request carries the new tab and always starts at
        // page 1.
        requestProducts(1)
    }

    /**
     * Requests with the current tab, sort, filters and search.
     */
    fun onPaginatorPageSelected(page: Int) = requestProducts(page)

    fun onClickSort() {
        _uiState.update {
            val sorts = MarketplaceSortFilter.entries
            // Wraps around: EXPENSIVE_FIRST (ordinal 2) gives (2 + 1) % 3 = 0, which is NEW_FIRST.
            // requestProducts sends this ordinal as "s", so reordering the enum changes what is
            // sent.
            it.copy(sortFilter = sorts[(it.sortFilter.ordinal + 1) % sorts.size])
        }
        requestProducts(1)
    }

    fun onClickConfirmSearch(search: String) {
        // Stored even when empty, in which case "q" goes out as an empty string.
        _uiState.update { it.copy(search = search) }
        requestProducts(1)
    }

    /**
     * The filter panel, the checkboxes and reset change only local state. Nothing is sent until
     * onClickConfirmFilters.
     */
    fun onClickFilterButton() = _uiState.update { it.copy(isNeedToShowFilter = !it.isNeedToShowFilter) }

    fun onFilterCheckboxClick(filter: FilterItemModel) = _uiState.update { state ->
        state.copy(filterList = state.filterList.map { if (it.id == filter.id) it.copy(isChecked = !it.isChecked) else it })
    }

    fun onResetFilterButtonClick() = _uiState.update { state ->
        state.copy(filterList = state.filterList.map { it.copy(isChecked = false) })
    }

    fun onClickConfirmFilters() {
        // Closes the panel, then requests page 1 with the ids checked at that moment.
        _uiState.update { it.copy(isNeedToShowFilter = false) }
        requestProducts(1)
    }

    fun onInfoClick() = _uiState.update { it.copy(isHintsOpened = true) }

    fun onClickCloseInfo() = _uiState.update { it.copy(isHintsOpened = false) }

    /**
     * MarketplaceGuiFragment.handleUiState reacts to this flag by closing the screen.
     */
    fun onClickClose() = _uiState.update { it.copy(isNeedClose = true) }

    /** A new lot is picked on the inventory tab, while the player has a free lot. */
    fun onPlusButtonClick() {
        val state = uiState.value
        // onTabClick both selects the inventory tab and requests its list. If no tab passes
        // isInventoryTab, nothing happens.
        if (state.isCanPublishProductCards) {
            state.tabs.firstOrNull { it.isInventoryTab() }?.let(::onTabClick)
        } else {
            localNotification.showErrorNotification(stringResource.getString(R.string.marketplace_no_free_lots))
        }
    }

    fun onClickToDonat() = send(ACTION_TOP_UP)

    /**
     * The heart is not toggled here; isLiked changes when joinLikes receives the liked ids.
     */
    fun onClickLike(product: MarketplaceProduct) = send(ACTION_LIKE, "id" to product.id)

    /** The card's button: the product is selected and its bottom sheet opens. */
    fun onClickCardMainButton(position: Int) {
        // A position outside the current list does nothing.
        val product = uiState.value.products.getOrNull(position) ?: return
        // Only the tapped card is marked selected. The sheet restarts at count 1 with both prices
        // equal to the product price (1 × price) and the checkbox off. tabValue records which tab
        // opened the sheet, and onClickGreenButton reads it later.
        _uiState.update { state ->
            state.copy(
                products = state.products.mapIndexed { index, it -> it.copy(selected = index == position) },
                selectedProduct = product.copy(selected = true),
                bottomSheetInfo = state.bottomSheetInfo.copy(
                    tabValue = state.selectedTab.tabValue,
                    productCount = 1,
                    sellingPrice = product.price,
                    commissionPrice = product.price,
                    isCheckBoxChecked = false
                ),
                isMarketplaceCalculationError = false,
                isBottomSheetVisible = true
            )
        }
        // Sent after the state is set, so the sheet is already open when the game answers.
        send(ACTION_SELECT, "id" to product.id, "md" to product.inventoryId)
    }

    fun onClickHistoryProduct(product: MarketplaceProduct) {
        // Selects by id instead of position and leaves the bottom sheet as it is.
        _uiState.update { state ->
            state.copy(
                products = state.products.map { it.copy(selected = it.id == product.id) },
                selectedProduct = product.copy(selected = true)
            )
        }
        send(ACTION_SELECT, "id" to product.id, "md" to product.inventoryId)
    }

    /**
     * Only hides the sheet; selectedProduct and bottomSheetInfo are kept.
     */
    fun onClickCloseBottomSheet() = _uiState.update { it.copy(isBottomSheetVisible = false) }

    /**
     * Input that is not a number becomes price 0. Example: 150 with count 4 gives commissionPrice
     * 600. Nothing is sent until Done.
     */
    fun onClickSetPrice(text: String) = _uiState.update { state ->
        val price = text.toLongOrNull() ?: 0
        state.copy(
            bottomSheetInfo = state.bottomSheetInfo.copy(
                sellingPrice = price,
                commissionPrice = price * state.bottomSheetInfo.productCount
            )
        )
    }

    fun onClickDoneInPriceTextField(text: String) {
        // The price is stored first, so the calculation request carries it.
        onClickSetPrice(text)
        sendCalculation()
    }

    /**
     * While typing, the count is taken as typed, with a non-number as 0. It is clamped only on
     * Done, plus or minus.
     */
    fun onClickSetForceCount(text: String) = setCount(text.toIntOrNull() ?: 0)

    fun onClickDoneInCountTextField(text: String) {
        // A non-number counts as 1, then the value is clamped to 1..maxCountOfItem. With max 5,
        // "9" becomes 5. maxOf keeps the range valid when the max is 0 or below; coerceIn throws
        // when min exceeds max.
        setCount((text.toIntOrNull() ?: 1).coerceIn(1, maxOf(1, uiState.value.selectedProduct.maxCountOfItem)))
        sendCalculation()
    }

    fun onClickMinusButton() = changeCount(-1)

    fun onClickPlusButton() = changeCount(1)

    fun onClickCheckBox() {
        // The toggle comes first and the state is re-read afterwards, so "ht" carries the new
        // checkbox value.
        _uiState.update {
            it.copy(bottomSheetInfo = it.bottomSheetInfo.copy(isCheckBoxChecked = !it.bottomSheetInfo.isCheckBoxChecked))
        }
        val state = uiState.value
        send(
            ACTION_HOT_TICKET,
            "id" to state.selectedProduct.id,
            "md" to state.selectedProduct.inventoryId,
            "ht" to if (state.bottomSheetInfo.isCheckBoxChecked) 1 else 0
        )
    }

    /** Buys the selected product, or publishes it on the inventory tab. */
    fun onClickGreenButton() {
        val state = uiState.value
        val info = state.bottomSheetInfo
        val product = state.selectedProduct
        // The sheet's own tabValue decides, not the currently selected tab. Only publishing sets
        // the waiting flag, and only publishing sends "ht".
        if (info.tabValue == INVENTORY_TAB) {
            _uiState.update { it.copy(isWaitingServerResponseForPublishing = true) }
            send(
                ACTION_PUBLISH,
                "id" to product.id,
                "md" to product.inventoryId,
                "cs" to info.sellingPrice,
                "ct" to info.productCount,
                "ht" to if (info.isCheckBoxChecked) 1 else 0
            )
        } else {
            send(ACTION_BUY, "id" to product.id, "md" to product.inventoryId, "cs" to info.sellingPrice, "ct" to info.productCount)
        }
    }

    /** Takes the selected lot off the market. */
    fun onClickRedButton() = send(ACTION_REMOVE_LOT, "id" to uiState.value.selectedProduct.id)

    private fun changeCount(step: Int) {
        val state = uiState.value
        // With count 5, max 5 and step +1, the result stays 5. With max 0, the range is 1..1, so
        // the count stays 1.
        val count = (state.bottomSheetInfo.productCount + step).coerceIn(1, maxOf(1, state.selectedProduct.maxCountOfItem))
        setCount(count)
        sendCalculation()
    }

    /**
     * commissionPrice is recomputed from the stored sellingPrice. For example, price 150 with
     * count 3 gives 450.
     */
    private fun setCount(count: Int) = _uiState.update { state ->
        state.copy(
            bottomSheetInfo = state.bottomSheetInfo.copy(
                productCount = count,
                commissionPrice = state.bottomSheetInfo.sellingPrice * count
            )
        )
    }

    /** The game answers a price or count with packet 12 (or 11 on an error). */
    private fun sendCalculation() {
        // Sends the count and price exactly as they stand in the state, so callers store them
        // first.
        val state = uiState.value
        send(
            ACTION_CALCULATE,
            "id" to state.selectedProduct.id,
            "md" to state.selectedProduct.inventoryId,
            "cs" to state.bottomSheetInfo.sellingPrice,
            "ct" to state.bottomSheetInfo.productCount
        )
    }

    /** The list of the selected tab, on [page], sorted, filtered and searched as the screen shows. */
    private fun requestProducts(page: Int) {
        // Reads the state as it is, so every caller updates it first. "f" is a JSONArray of the
        // checked filter ids, empty when none are checked. "s" is the sort's ordinal.
        val state = uiState.value
        send(
            ACTION_REQUEST_PRODUCTS,
            "tb" to state.selectedTab.tabValue,
            "p" to page,
            "s" to state.sortFilter.ordinal,
            "f" to JSONArray(state.filterList.filter { it.isChecked }.map { it.id }),
            "q" to state.search
        )
    }

    private fun send(action: Int, vararg values: Pair<String, Any>) {
        // "t" is put first, and each pair is then put in order, so a repeated key keeps its last
        // value. Every action goes to SCREEN_MARKETPLACE.
        val json = JSONObject().put("t", action)
        values.forEach { (key, value) -> json.put(key, value) }
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_MARKETPLACE, json)
    }

    private companion object {
        /**
         * FIRST_TAB and INVENTORY_TAB must match the tab values built in initJson. VIP_CARD_ID is
         * the id of the offer card that addVipProductCard puts first.
         */
        const val FIRST_TAB = 2
        const val INVENTORY_TAB = 4
        const val PAGES_TO_SHOW = 5
        const val VIP_CARD_ID = -1
        const val THOUSAND = 1_000L
        const val MILLION = 1_000_000L

        /**
         * These are the "t" values sent by send(); each action's extra keys are listed at its
         * call.
         */
        const val ACTION_REQUEST_PRODUCTS = 1
        const val ACTION_SELECT = 2
        const val ACTION_BUY = 3
        const val ACTION_PUBLISH = 4
        const val ACTION_REMOVE_LOT = 5
        const val ACTION_CALCULATE = 6
        const val ACTION_HOT_TICKET = 7
        const val ACTION_LIKE = 8
        const val ACTION_TOP_UP = 9
    }
}
