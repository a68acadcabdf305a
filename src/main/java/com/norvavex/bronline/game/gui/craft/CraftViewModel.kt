package com.norvavex.bronline.game.gui.craft

import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.gui.craft.model.response.CraftSettings
import com.norvavex.bronline.game.ui.craft.Categories
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * The craft screen (49). The recipes, categories, filters and limits come from craft.json,
 * craft-item-categories.json and craft-filter-categories.json. The opening packet and each later
 * one carry the player's part, and a packet changes only what it carries: the skill level `lv` and
 * its progress `ex` (percent), the money `m`, the production queue `q` and the storage `st` (arrays
 * of {"id": recipe, "c": pieces}; a queued one also has the seconds left `tm` and `o`: 1 when it is
 * someone else's product) and the marks `ic` / `is` (1 or 0) on the craft and storage buttons.
 *
 * The player's requests go to the game as {"t":1,"id":recipe,"c":pieces} (craft),
 * {"t":2} (the finished products into storage), {"t":3} (everything out of storage) and
 * {"t":4,"id":recipe} (a product out of the queue); each shows the blocking loader until the
 * game's next packet.
 */
class CraftViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<CraftUiState>() {

    override val _uiState = MutableStateFlow(CraftUiState())
    override val uiState: StateFlow<CraftUiState> = _uiState.asStateFlow()

    private var recipes: List<CraftElement> = emptyList()

    fun initJson(
        json: JSONObject,
        craftList: List<CraftElement>,
        settings: CraftSettings,
        craftCategories: List<Categories>,
        craftCategoriesFilters: List<Categories>
    ) {
        recipes = craftList
        _uiState.update {
            it.copy(
                categories = craftCategories.mapIndexed { index, category -> category.copy(isSelected = index == 0) },
                filterList = craftCategoriesFilters,
                queueMax = settings.queueMax,
                storageMax = settings.storageMax,
                maxCount = settings.maxCount
            ).withPacket(json).withElements()
        }
    }

    fun updateJson(json: JSONObject) {
        _uiState.update { it.withPacket(json).withElements().copy(isBlockingLoading = false) }
    }

    /** The loader waited in vain: it is gone, and the player is told. */
    fun showErrorMessage(message: String) {
        _uiState.update { it.copy(isBlockingLoading = false) }
        localNotification.showErrorNotification(message)
    }

    fun onButtonCraftClick() = openScreen(CraftScreenTypeEnum.CRAFT)

    fun onButtonStashClick() = openScreen(CraftScreenTypeEnum.STASH)

    fun onButtonProgressClick() = openScreen(CraftScreenTypeEnum.PROGRESS)

    fun onCategoryClick(category: Categories, index: Int) = selectCategory(index)

    fun onArrowTopClick() = selectCategory(_uiState.value.categories.indexOfFirst { it.isSelected } - 1)

    fun onArrowBottomClick() = selectCategory(_uiState.value.categories.indexOfFirst { it.isSelected } + 1)

    /** Opens the filter panel, or applies its checked filters and closes it. */
    fun onFilterButtonShowOrApplyClick() {
        _uiState.update {
            if (it.isNeedToShowFilter) {
                it.copy(
                    isNeedToShowFilter = false,
                    appliedFilterIds = it.filterList.filter { filter -> filter.isSelected }.map { filter -> filter.id }.toSet()
                ).withElements()
            } else {
                it.copy(isNeedToShowFilter = true)
            }
        }
    }

    fun onFilterCheckboxClick(filter: Categories) {
        _uiState.update {
            it.copy(filterList = it.filterList.map { item ->
                if (item.id == filter.id) item.copy(isSelected = !item.isSelected) else item
            })
        }
    }

    /** Clears the filters: the checks and the applied ones. */
    fun onRefreshFilterButtonClick() {
        _uiState.update {
            it.copy(
                filterList = it.filterList.map { item -> item.copy(isSelected = false) },
                appliedFilterIds = emptySet()
            ).withElements()
        }
    }

    fun selectCraftElement(element: CraftElement) {
        _uiState.update {
            it.copy(
                allElements = it.allElements.map { item -> item.copy(isSelected = item.id == element.id) },
                selectedValueOfItem = 1
            ).withElements()
        }
    }

    fun onMinusClick() {
        _uiState.update { it.copy(selectedValueOfItem = (it.selectedValueOfItem - 1).coerceAtLeast(1)) }
    }

    fun onPlusClick() {
        _uiState.update { it.copy(selectedValueOfItem = (it.selectedValueOfItem + 1).coerceAtMost(it.maxValueOfItems)) }
    }

    /** Crafts the selected recipe in the chosen amount. */
    fun onMainButtonClick() {
        val state = _uiState.value
        if (state.isCraftAvailable) {
            send(JSONObject().put("t", 1).put("id", state.selectedElement.id).put("c", state.selectedValueOfItem))
        }
    }

    /** The list's button: the finished products go into storage, or the storage is emptied. */
    fun getOrAddElementForStorage() {
        val state = _uiState.value
        when (state.currentScreen) {
            CraftScreenTypeEnum.PROGRESS -> if (state.queue.any { it.timeLeft == 0 }) send(JSONObject().put("t", 2))
            CraftScreenTypeEnum.STASH -> if (state.storage.isNotEmpty()) send(JSONObject().put("t", 3))
            CraftScreenTypeEnum.CRAFT -> Unit
        }
    }

    /** Takes a product out of the production queue. */
    fun isNeedToDeleteElement(element: CraftElement) {
        if (_uiState.value.currentScreen == CraftScreenTypeEnum.PROGRESS) {
            send(JSONObject().put("t", 4).put("id", element.id))
        }
    }

    fun onInfoButtonClick() {
        _uiState.update { it.copy(isNeedToShowHints = true) }
    }

    fun onCloseHintsClick() {
        _uiState.update { it.copy(isNeedToShowHints = false) }
    }

    fun onCloseClick() {
        _uiState.update { it.copy(isNeedClose = true) }
    }

    private fun send(json: JSONObject) {
        _uiState.update { it.copy(isBlockingLoading = true) }
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_CRAFT, json)
    }

    /** The open list's button folds the menu out or in; another one opens its list. */
    private fun openScreen(screen: CraftScreenTypeEnum) {
        _uiState.update {
            if (it.currentScreen == screen) {
                it.copy(isButtonsExpanded = !it.isButtonsExpanded)
            } else {
                it.copy(
                    currentScreen = screen,
                    isButtonsExpanded = false,
                    isWithIndicationCraft = it.isWithIndicationCraft && screen != CraftScreenTypeEnum.CRAFT,
                    isWithIndicationStash = it.isWithIndicationStash && screen != CraftScreenTypeEnum.STASH,
                    selectedValueOfItem = 1
                ).withElements()
            }
        }
    }

    private fun selectCategory(index: Int) {
        _uiState.update {
            if (index !in it.categories.indices) {
                it
            } else {
                it.copy(categories = it.categories.mapIndexed { i, category -> category.copy(isSelected = i == index) })
                    .withElements()
            }
        }
    }

    private fun CraftUiState.withPacket(json: JSONObject): CraftUiState = copy(
        levelOfSkill = json.optInt("lv", levelOfSkill),
        percentOfSkill = json.optInt("ex", percentOfSkill),
        money = json.optInt("m", money),
        queue = json.optJSONArray("q")?.let(::toElements) ?: queue,
        storage = json.optJSONArray("st")?.let(::toElements) ?: storage,
        isWithIndicationCraft = if (json.has("ic")) json.optInt("ic") == 1 else isWithIndicationCraft,
        isWithIndicationStash = if (json.has("is")) json.optInt("is") == 1 else isWithIndicationStash
    )

    /** The products of a packet's array, each its recipe with the packet's pieces and time. */
    private fun toElements(array: JSONArray): List<CraftElement> = (0 until array.length()).mapNotNull { index ->
        val item = array.getJSONObject(index)
        recipes.firstOrNull { it.id == item.optInt("id") }?.copy(
            count = item.optInt("c", 1),
            timeLeft = item.optInt("tm"),
            isSomeoneElseProduct = item.optInt("o") == 1
        )
    }

    /**
     * The open list: the recipes of the selected category that pass the applied filters, or the
     * storage, or the queue. The selection stays on the same recipe while it is in the list, else
     * goes to the first element.
     */
    private fun CraftUiState.withElements(): CraftUiState {
        val categoryId = categories.firstOrNull { it.isSelected }?.id
        val list = when (currentScreen) {
            CraftScreenTypeEnum.CRAFT -> recipes.filter {
                (categoryId == null || it.categoryId == categoryId) &&
                    (appliedFilterIds.isEmpty() || it.filterId in appliedFilterIds)
            }
            CraftScreenTypeEnum.STASH -> storage
            CraftScreenTypeEnum.PROGRESS -> queue
        }
        val selectedId = allElements.firstOrNull { it.isSelected }?.id
            ?.takeIf { id -> list.any { it.id == id } } ?: list.firstOrNull()?.id
        val elements = list.map { it.copy(isSelected = it.id == selectedId) }
        val selected = elements.firstOrNull { it.isSelected } ?: CraftElement()
        return copy(
            allElements = elements,
            selectedElement = selected,
            selectedValueOfItem = selectedValueOfItem.coerceAtMost(maxValueOfItems)
        )
    }
}
