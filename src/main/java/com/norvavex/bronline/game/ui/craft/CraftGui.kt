/*
 * Collects the craft view model's UI state with the lifecycle and turns it into the plain values
 * and callbacks that CraftMainUiConstraintLayoutContent takes, inside a full-screen
 * ConstraintLayout. Data flows one way. uiState is read, values are derived from it for the open
 * list (CRAFT, STASH or PROGRESS) and passed down, and taps come back as references to view model
 * methods. Three pieces of purely visual state live here in remember, so they survive
 * recomposition: the VIP note flag, the tooltip flag and an interaction source. Every derived
 * value is recomputed from the current state on each recomposition.
 */
package com.norvavex.bronline.game.ui.craft

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.craft.CraftViewModel
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum

/**
 * The craft screen (49): the view model of its fragment (CraftGuiFragment) drawn by
 * [CraftMainUiConstraintLayoutContent] in a ConstraintLayout. The sizes, brushes, texts and colours
 * it takes are worked out here from the state.
 */
@Composable
fun CraftGui() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the screen
    // keeps one view model across recompositions and configuration changes of that owner.
    val viewModel = viewModel<CraftViewModel>()
    // Collection pauses while the lifecycle is below STARTED; each new uiState recomposes this
    // function and recomputes every value below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Decoded once and kept across recompositions; the drawable is turned into a Bitmap because
    // that is what titleIcon receives.
    val titleIcon = remember { AppCompatResources.getDrawable(context, R.drawable.ic_craft)!!.toBitmap() }
    // Whether the preview's VIP note is open (the preview names it isVipDialogShow).
    val isStashScreen = remember { mutableStateOf(false) }
    // Kept here rather than in the view model, so it resets when the screen leaves composition;
    // the MutableState object itself is handed down, so the content can both read and flip it.
    val isNeedShowTooltip = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // screen, element and pieces are read once, so every when and product below works from the
    // same snapshot of the state.
    val screen = uiState.currentScreen
    val element = uiState.selectedElement
    // The picked pieces feed the totals passed below. With price 50, weight 2, time 60 and 3
    // pieces, the price is 150, the weight 6 and the timer 180, and the money text turns red if
    // money is under 150. Minus is enabled above 1 piece, plus is enabled below maxValueOfItems,
    // and the count turns accent when it reaches that maximum.
    val pieces = uiState.selectedValueOfItem
    // One colour pair serves all three hint brushes: horizontal, vertical, and vertical reversed.
    val hintColors = listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue))
    // Name of the selected category for the recipes title; if none is selected or the list is
    // empty, the title is formatted with an empty string.
    val categoryName = uiState.categories.firstOrNull { it.isSelected }?.name.orEmpty()

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.black_gray_blue))
    ) {
        // Called with everything derived from uiState, and its result is invoked at once inside
        // this ConstraintLayout's scope. Margins go in as plain Float dp numbers (.value), not Dp.
        // For the menu badges, stash shows quantityInStorage and the queue shows how many entries
        // have timeLeft 0, each only when above zero: two finished entries give "2", and none give
        // "". The recipes button always gets "". On STASH and PROGRESS the control block shows
        // element.count and element.timeLeft instead of the picked pieces.
        CraftMainUiConstraintLayoutContent(
            scope = this,
            margin8wdp = dimensionResource(R.dimen._8wdp).value,
            titleIcon = titleIcon,
            allElements = uiState.allElements,
            textForEmptyList = when (screen) {
                // These whens are expressions over the enum, so they must stay exhaustive; a new
                // screen type will not compile until each one gets a branch.
                CraftScreenTypeEnum.CRAFT -> R.string.craft_empty_recipes
                CraftScreenTypeEnum.STASH -> R.string.craft_empty_storage
                CraftScreenTypeEnum.PROGRESS -> R.string.craft_empty_queue
            },
            margin47wdp = dimensionResource(R.dimen._47wdp).value,
            selectedElement = element,
            isWithVIP = element.isVip,
            onVipClick = { isStashScreen.value = !isStashScreen.value },
            margin9wdp = dimensionResource(R.dimen._9wdp).value,
            margin72wdp = dimensionResource(R.dimen._72wdp).value,
            titleText = when (screen) {
                // Only the recipes title takes an argument, the selected category's name.
                CraftScreenTypeEnum.CRAFT -> stringResource(R.string.craft_title_recipes, categoryName)
                CraftScreenTypeEnum.STASH -> stringResource(R.string.craft_storage)
                CraftScreenTypeEnum.PROGRESS -> stringResource(R.string.craft_queue)
            },
            margin23wdp = dimensionResource(R.dimen._23wdp).value,
            margin35wdp = dimensionResource(R.dimen._35wdp).value,
            onCloseClick = viewModel::onCloseClick,
            margin17wdp = dimensionResource(R.dimen._17wdp).value,
            onInfoButtonClick = viewModel::onInfoButtonClick,
            isNeedToShowHints = uiState.isNeedToShowHints,
            margin16wdp = dimensionResource(R.dimen._16wdp).value,
            categories = uiState.categories,
            onArrowBottomClick = viewModel::onArrowBottomClick,
            onArrowTopClick = viewModel::onArrowTopClick,
            onCategoryClick = viewModel::onCategoryClick,
            margin22wdp = dimensionResource(R.dimen._22wdp).value,
            margin6wdp = dimensionResource(R.dimen._6wdp).value,
            levelOfSkill = uiState.levelOfSkill,
            percentOfSkill = uiState.percentOfSkill,
            brushForBtnFilter = Brush.verticalGradient(
                listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue_2))
            ),
            isNeedToShowFilterButton = uiState.isNeedToShowFilter,
            onFilterButtonShowOrApplyClick = viewModel::onFilterButtonShowOrApplyClick,
            isWithIndicationFilter = uiState.appliedFilterIds.isNotEmpty(),
            currentScreen = screen,
            craftIconAlarmText = "",
            stashIconAlarmText = uiState.quantityInStorage.takeIf { it > 0 }?.toString().orEmpty(),
            progressIconAlarmText = uiState.queue.count { it.timeLeft == 0 }.takeIf { it > 0 }?.toString().orEmpty(),
            isButtonsExpanded = uiState.isButtonsExpanded,
            isWithIndicationCraft = uiState.isWithIndicationCraft,
            isWithIndicationStash = uiState.isWithIndicationStash,
            onButtonCraftClick = viewModel::onButtonCraftClick,
            onButtonStashClick = viewModel::onButtonStashClick,
            onButtonProgressClick = viewModel::onButtonProgressClick,
            isStashScreen = isStashScreen,
            typeOfControlBlock = if (screen == CraftScreenTypeEnum.CRAFT) CONTROL_CRAFT else CONTROL_INFO,
            selectedValueOfItem = if (screen == CraftScreenTypeEnum.CRAFT) pieces else element.count,
            maxValueOfItems = uiState.maxValueOfItems,
            selectedWeight = stringResource(R.string.craft_weight, element.weight * pieces),
            craftingPrice = (element.price * pieces).toString(),
            craftingTimer = if (screen == CraftScreenTypeEnum.CRAFT) element.time * pieces else element.timeLeft,
            isEnabledMinus = pieces > 1,
            isEnabledPlus = pieces < uiState.maxValueOfItems,
            isLowLevel = uiState.isLowLevel,
            textMoneyColor = if (uiState.money >= element.price * pieces) R.color.white else R.color.red,
            textSelectedValueOfItemColor = if (pieces == uiState.maxValueOfItems) R.color.accent else R.color.white,
            buttonAlpha = if (uiState.isCraftAvailable) 1f else DISABLED_ALPHA,
            textCurrentValueOfItems = if (uiState.isQueueFilled) DISABLED_ALPHA else 1f,
            onMinusClick = viewModel::onMinusClick,
            onPlusClick = viewModel::onPlusClick,
            onMainButtonClick = viewModel::onMainButtonClick,
            selectCraftElement = viewModel::selectCraftElement,
            buttonWithLineText = when (screen) {
                // The recipes list gets an empty label; the other two name their take action.
                CraftScreenTypeEnum.CRAFT -> ""
                CraftScreenTypeEnum.STASH -> stringResource(R.string.craft_take_all)
                CraftScreenTypeEnum.PROGRESS -> stringResource(R.string.craft_take_finished)
            },
            getOrAddElementForStorage = viewModel::getOrAddElementForStorage,
            isNeedToDeleteElement = viewModel::isNeedToDeleteElement,
            horizontalBrushForHint = Brush.horizontalGradient(hintColors),
            margin30wdp = dimensionResource(R.dimen._30wdp).value,
            verticalBrushForHint = Brush.verticalGradient(hintColors),
            margin55wdp = dimensionResource(R.dimen._55wdp).value,
            verticalBrushForHintReversed = Brush.verticalGradient(hintColors.reversed()),
            dividerColor = R.color.light_gray_blue_25,
            isNeedShowTooltip = isNeedShowTooltip,
            interactionSource = interactionSource,
            quantityInQueue = uiState.quantityInQueue,
            queueMax = uiState.queueMax,
            prodProgressBarThumbColor = if (uiState.isQueueFilled) R.color.red else R.color.accent,
            isQueueFilled = uiState.isQueueFilled,
            quantityInStorage = uiState.quantityInStorage,
            storageMax = uiState.storageMax,
            stashProgressBarThumbColor = if (uiState.isStorageFilled) R.color.red else R.color.green,
            isStorageFilled = uiState.isStorageFilled,
            iconColorFilterButton = if (uiState.appliedFilterIds.isEmpty()) R.color.white else R.color.accent,
            filterList = uiState.filterList,
            isNeedToShowFilter = uiState.isNeedToShowFilter,
            onRefreshFilterButtonClick = viewModel::onRefreshFilterButtonClick,
            onFilterCheckboxClick = viewModel::onFilterCheckboxClick,
            borderForButtonInfo = BorderStroke(dimensionResource(R.dimen._1wdp), colorResource(R.color.accent)),
            onCloseHintsClick = viewModel::onCloseHintsClick
        ).invoke()
    }
}

/** The control block's kinds: the craft controls, or the selected product's pieces and time. */
internal const val CONTROL_CRAFT = 0
/**
 * Any value other than CONTROL_CRAFT makes CraftCraftingControlBlock show the product view;
 * CraftGui picks CONTROL_CRAFT only on the CRAFT screen.
 */
internal const val CONTROL_INFO = 1

/**
 * Used for the craft button when isCraftAvailable is false and for the pieces text when
 * isQueueFilled is true; otherwise both stay at 1f.
 */
private const val DISABLED_ALPHA = 0.4f
