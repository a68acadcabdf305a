/*
 * Builds the marketplace screen from MarketplaceViewModel. It collects the view model's uiState
 * with lifecycle awareness and keeps the purely visual state here: search text, focus, carousel
 * scroll, sheet drag offset and whether the sheet is still painted. One transition keyed on
 * isBottomSheetVisible drives the sheet's slide and dim, and a separate float animation drives its
 * alpha and decides when painting stops. Everything is passed, together with view model method
 * references, into MarketplaceMainUiConstraintLayoutContent, whose Content() draws inside the
 * ConstraintLayout. Player actions go back to the view model, and the next uiState it emits
 * recomposes the screen.
 */
package com.norvavex.bronline.game.ui.marketplace

import android.graphics.BitmapFactory
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.marketplace.MarketplaceViewModel
import com.norvavex.bronline.game.ui.widget.scroll.CarouselScrollState

/** The marketplace (77): the state of [MarketplaceViewModel] on its ConstraintLayout content. */
@Composable
fun MarketplaceGui() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same view model and its state.
    val viewModel = viewModel<MarketplaceViewModel>()
    // Collection pauses while the lifecycle is below STARTED. The delegate recomposes this
    // function whenever a new uiState arrives.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The search text lives only in this composition and is handed to the layout together with
    // onClickConfirmSearch.
    val textField = remember { mutableStateOf("") }
    val isFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // The carousel scroll state is remembered once and passed down. ScrollBarContent reads this
    // type's scrollState to place its thumb.
    val scrollState = remember { CarouselScrollState() }
    // The background bitmap is decoded a single time. The remember has no key, so it keeps the
    // first context's result for the life of this composition.
    val bgMarketplace = remember { BitmapFactory.decodeResource(context.resources, R.drawable.bg_marketplace) }

    // The sheet stays painted until its hiding animation ends.
    val isBottomSheetPainted = remember { mutableStateOf(false) }
    // Only showing is handled here. Turning painting off waits for alphaAnimated to finish at 0.
    LaunchedEffect(uiState.isBottomSheetVisible) {
        if (uiState.isBottomSheetVisible) isBottomSheetPainted.value = true
    }
    // The transition animates the offset from 1 (hidden, one sheet height down) to 0 (shown) and
    // the dim alpha from 0 to 1, with the reverse on hiding.
    val sheetTransition = updateTransition(uiState.isBottomSheetVisible, label = "marketplace bottom sheet")
    val animatedOffsetY = sheetTransition.animateFloat(label = "marketplace bottom sheet offset") { if (it) 0f else 1f }
    val alphaAnim = sheetTransition.animateFloat(label = "marketplace bottom sheet dim") { if (it) 1f else 0f }
    // The finished listener fires with the end value, so painting stops only when a hide completes
    // at 0f; a show that ends at 1f leaves it on.
    val alphaAnimated = animateFloatAsState(
        targetValue = if (uiState.isBottomSheetVisible) 1f else 0f,
        label = "marketplace bottom sheet alpha",
        finishedListener = { if (it == 0f) isBottomSheetPainted.value = false }
    )
    // currentState changes only when the transition settles. Through derivedStateOf, readers such
    // as the sheet's reset effect react once per settle, not on every animation frame.
    val transition = remember(sheetTransition) { derivedStateOf { sheetTransition.currentState } }
    // The drag distance in pixels is shared with the sheet, which writes it while dragging and
    // reads it for its offset.
    val offsetY = remember { mutableFloatStateOf(0f) }
    // This keeps one State object that always holds the latest "VIP time left" flag, so the layout
    // can read it without being handed a new value.
    val isNeedToShowTimer = rememberUpdatedState(uiState.timeVipCard > 0)

    // If any filter category is ticked, the filter button turns yellow and the layout is told to
    // show the indicator dot.
    val isWithIndicationFilter = uiState.filterList.any { it.isChecked }
    val white = colorResource(R.color.white)
    // A failed price calculation paints every price and total red. Otherwise they use a
    // yellow-to-accent gradient.
    val brushForPrice = if (uiState.isMarketplaceCalculationError) {
        SolidColor(colorResource(R.color.red))
    } else {
        Brush.horizontalGradient(listOf(colorResource(R.color.yellow), colorResource(R.color.accent)))
    }

    ConstraintLayout(Modifier.fillMaxSize()) {
        // The scroll bar shows once products exceed CARDS_ON_SCREEN, for example 5 items.
        // pagesToShow adds currentPage + 1 to pageStepper only when canPageForward is set. A
        // typeVip of 0 means the player has no VIP.
        MarketplaceMainUiConstraintLayoutContent(
            scope = this,
            bgMarketplace = bgMarketplace,
            selectedTab = uiState.selectedTab,
            margin55wdp = dimensionResource(R.dimen._55wdp),
            margin100wdp = dimensionResource(R.dimen._100wdp),
            margin200wdp = dimensionResource(R.dimen._200wdp),
            isScrollBarVisible = uiState.products.size > CARDS_ON_SCREEN,
            isNeedToShowEmptyListLabel = uiState.products.isEmpty(),
            margin8wdp = dimensionResource(R.dimen._8wdp),
            margin12wdp = dimensionResource(R.dimen._12wdp),
            textField = textField,
            onClickConfirmSearch = viewModel::onClickConfirmSearch,
            focusManager = focusManager,
            onClickClose = viewModel::onClickClose,
            onInfoClick = viewModel::onInfoClick,
            currentPage = uiState.currentPage,
            pagesToShow = if (uiState.canPageForward) uiState.pageStepper + (uiState.currentPage + 1) else uiState.pageStepper,
            onPaginatorPageSelected = viewModel::onPaginatorPageSelected,
            isHintsOpened = uiState.isHintsOpened,
            margin25wdp = dimensionResource(R.dimen._25wdp),
            onClickSort = viewModel::onClickSort,
            onClickFilterButton = viewModel::onClickFilterButton,
            isWithIndicationFilter = isWithIndicationFilter,
            margin = dimensionResource(R.dimen._10wdp),
            tabs = uiState.tabs,
            coroutineScope = coroutineScope,
            scrollState = scrollState,
            onTabClick = viewModel::onTabClick,
            onPlusButtonClick = viewModel::onPlusButtonClick,
            profileInfo = uiState.profileInfo,
            products = uiState.products,
            onClickHistoryProduct = viewModel::onClickHistoryProduct,
            margin30wdp = dimensionResource(R.dimen._30wdp),
            selectedProduct = uiState.selectedProduct,
            platinumVipProductImageName = PLATINUM_VIP_IMAGE_NAME,
            onClickCardMainButton = viewModel::onClickCardMainButton,
            onClickLike = viewModel::onClickLike,
            isNeedToShowTimer = isNeedToShowTimer,
            brushForIcon = Brush.verticalGradient(listOf(white, colorResource(R.color.white_80))),
            isHasVip = uiState.typeVip != 0,
            isFocused = isFocused,
            hintText = stringResource(R.string.marketplace_search_hint),
            moneyText = uiState.money.toString(),
            onClickToDonat = viewModel::onClickToDonat,
            grayBrush = SolidColor(colorResource(R.color.black_gray_blue)),
            onClickCloseInfo = viewModel::onClickCloseInfo,
            margin3wdp = dimensionResource(R.dimen._3wdp),
            brushForClouds = Brush.horizontalGradient(
                listOf(colorResource(R.color.dark_gray_blue), colorResource(R.color.black_gray_blue))
            ),
            currentSortFilter = uiState.sortFilter,
            brushForFilter = SolidColor(colorResource(R.color.black_gray_blue)),
            filterColor = if (isWithIndicationFilter) R.color.yellow else R.color.white,
            filterList = uiState.filterList,
            isNeedToShowFilter = uiState.isNeedToShowFilter,
            onResetFilterButtonClick = viewModel::onResetFilterButtonClick,
            onClickConfirmFilters = viewModel::onClickConfirmFilters,
            onFilterCheckboxClick = viewModel::onFilterCheckboxClick,
            isBottomSheetPainted = isBottomSheetPainted,
            isBottomSheetBlockVisible = uiState.isBottomSheetVisible,
            transition = transition,
            animatedOffsetY = animatedOffsetY,
            alphaAnim = alphaAnim,
            onClickCloseBottomSheet = viewModel::onClickCloseBottomSheet,
            bottomSheetInfo = uiState.bottomSheetInfo,
            brushForPrice = brushForPrice,
            onClickDoneInPriceTextField = viewModel::onClickDoneInPriceTextField,
            onClickDoneInCountTextField = viewModel::onClickDoneInCountTextField,
            onClickSetPrice = viewModel::onClickSetPrice,
            onClickSetForceCount = viewModel::onClickSetForceCount,
            onClickMinusButton = viewModel::onClickMinusButton,
            onClickPlusButton = viewModel::onClickPlusButton,
            onClickRedButton = viewModel::onClickRedButton,
            onClickGreenButton = viewModel::onClickGreenButton,
            onClickCheckBox = viewModel::onClickCheckBox,
            alphaAnimated = alphaAnimated,
            offsetY = offsetY,
        ).Content()
    }
}

/** Two rows of cards fit the screen; more need the scroll bar. */
private const val CARDS_ON_SCREEN = 4

/** The picture of the VIP card in the game's archive. */
private const val PLATINUM_VIP_IMAGE_NAME = "platinum_vip.png"
