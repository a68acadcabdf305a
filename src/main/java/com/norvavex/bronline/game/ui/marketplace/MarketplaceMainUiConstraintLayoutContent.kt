/*
 * Lays out the whole marketplace main screen inside a ConstraintLayout scope supplied by the
 * caller. It draws a cropped background, a main area that depends on the selected tab, and the
 * controls around it: title, search field, money bar, close, info, paginator, sort, filter, tabs
 * and plus button. On top of these it can add a hint overlay, a filter indicator, a filter panel
 * and a bottom sheet. Horizontal placement hangs off an invisible 660wdp spacer centred in the
 * parent. Content reads the constructor values and hands user actions to the callbacks; its own
 * direct writes are the search text, the focus flag and the shared scroll position.
 */
package com.norvavex.bronline.game.ui.marketplace

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.core.extension.shadow
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceBottomSheetInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProfileInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceSortFilter
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.craft.uiblock.CraftFilterBlock
import com.norvavex.bronline.game.ui.marketplace.uiblock.MarketplaceLastPurchaseCard
import com.norvavex.bronline.game.ui.marketplace.uiblock.MarketplacePaginator
import com.norvavex.bronline.game.ui.marketplace.uiblock.MarketplaceProductCard
import com.norvavex.bronline.game.ui.marketplace.uiblock.MarketplaceTabsBlock
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.scroll.CarouselScrollState
import com.norvavex.bronline.game.ui.widget.scroll.verticalScroll
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every value and callback the screen needs as constructor properties, so Content takes no
 * arguments, and keeps no state of its own. The scope must belong to the enclosing
 * ConstraintLayout, since Content resets it and creates references in it. MutableState parameters
 * such as textField, isFocused and isBottomSheetPainted are shared with the caller: writes made
 * here are visible there. Reading any State's value during Content, as with isNeedToShowTimer or
 * isBottomSheetPainted, makes it recompose when that value changes.
 */
internal class MarketplaceMainUiConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val bgMarketplace: Bitmap,
    private val selectedTab: MarketplaceTab,
    private val margin55wdp: Dp,
    private val margin100wdp: Dp,
    private val margin200wdp: Dp,
    private val isScrollBarVisible: Boolean,
    private val isNeedToShowEmptyListLabel: Boolean,
    private val margin8wdp: Dp,
    private val margin12wdp: Dp,
    private val textField: MutableState<String>,
    private val onClickConfirmSearch: (search: String) -> Unit,
    private val focusManager: FocusManager,
    private val onClickClose: () -> Unit,
    private val onInfoClick: () -> Unit,
    private val currentPage: Int,
    private val pagesToShow: List<Int>,
    private val onPaginatorPageSelected: (page: Int) -> Unit,
    private val isHintsOpened: Boolean,
    private val margin25wdp: Dp,
    private val onClickSort: () -> Unit,
    private val onClickFilterButton: () -> Unit,
    private val isWithIndicationFilter: Boolean,
    private val margin: Dp,
    private val tabs: List<MarketplaceTab>,
    private val coroutineScope: CoroutineScope,
    private val scrollState: CarouselScrollState,
    private val onTabClick: (tab: MarketplaceTab) -> Unit,
    private val onPlusButtonClick: () -> Unit,
    private val profileInfo: MarketplaceProfileInfo,
    private val products: List<MarketplaceProduct>,
    private val onClickHistoryProduct: (MarketplaceProduct) -> Unit,
    private val margin30wdp: Dp,
    private val selectedProduct: MarketplaceProduct?,
    private val platinumVipProductImageName: String,
    private val onClickCardMainButton: (position: Int) -> Unit,
    private val onClickLike: (MarketplaceProduct) -> Unit,
    private val isNeedToShowTimer: State<Boolean>,
    private val brushForIcon: Brush,
    private val isHasVip: Boolean,
    private val isFocused: MutableState<Boolean>,
    private val hintText: String,
    private val moneyText: String,
    private val onClickToDonat: () -> Unit,
    private val grayBrush: Brush,
    private val onClickCloseInfo: () -> Unit,
    private val margin3wdp: Dp,
    private val brushForClouds: Brush,
    private val currentSortFilter: MarketplaceSortFilter,
    private val brushForFilter: Brush,
    private val filterColor: Int,
    private val filterList: List<FilterItemModel>,
    private val isNeedToShowFilter: Boolean,
    private val onResetFilterButtonClick: () -> Unit,
    private val onClickConfirmFilters: () -> Unit,
    private val onFilterCheckboxClick: (FilterItemModel) -> Unit,
    private val isBottomSheetPainted: MutableState<Boolean>,
    private val isBottomSheetBlockVisible: Boolean,
    private val transition: State<Any>,
    private val animatedOffsetY: State<Float>,
    private val alphaAnim: State<Float>,
    private val onClickCloseBottomSheet: () -> Unit,
    private val bottomSheetInfo: MarketplaceBottomSheetInfo,
    private val brushForPrice: Brush,
    private val onClickDoneInPriceTextField: (text: String) -> Unit,
    private val onClickDoneInCountTextField: (text: String) -> Unit,
    private val onClickSetPrice: (text: String) -> Unit,
    private val onClickSetForceCount: (text: String) -> Unit,
    private val onClickMinusButton: () -> Unit,
    private val onClickPlusButton: () -> Unit,
    private val onClickRedButton: () -> Unit,
    private val onClickGreenButton: () -> Unit,
    private val onClickCheckBox: () -> Unit,
    private val alphaAnimated: State<Float>,
    private val offsetY: MutableState<Float>,
) {

    // Builds the screen in one pass. It resets the scope and creates the references, draws the
    // background and the anchor, then the block for the selected tab, then the surrounding
    // controls, and last the optional layers. Constraints often name references whose composables
    // come later: the info button links to paginator and btnPlus before either is composed, and
    // the tabs carousel links to btnPlus. So every reference is created up front, before any
    // constrainAs runs.
    @Composable
    fun Content() {
        // Resets the scope's reference bookkeeping before createRefs, so each recomposition gets
        // the same set of references instead of adding new ones on top of the previous pass.
        scope.reset()

        with(scope) {
            // The createRefs destructuring supports at most 16 components, so this call takes
            // exactly 16 references and the rest come from a second call. Some references here,
            // such as filterIndicator, bottomSheet and hintsTopAnchor, are only passed on to
            // helper composables further down.
            val (
                elementsContainer,
                tabsCarousel,
                btnFilter,
                filterIndicator,
                btnPlus,
                btnClose,
                paginator,
                btnInfo,
                searchField,
                nickname,
                filterContainer,
                btnSort,
                gold,
                title,
                bottomSheet,
                hintsTopAnchor,
            ) = createRefs()
            // The second call yields five more distinct references. scrollBar and emptyLabel are
            // used only in the default tab branch, and the two hint anchors are only passed to the
            // overlay.
            val (
                hintsLeftAnchor,
                hintsCloud,
                scrollBar,
                spacerAnchor,
                emptyLabel,
            ) = createRefs()

            // Composed first, so every later child draws over it. Crop fills the whole layout and
            // trims the bitmap's edges when its aspect ratio differs from the screen's.
            ImageBitmap(
                bgMarketplace,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Anchor
            Spacer(
                modifier = Modifier
                    .constrainAs(spacerAnchor) { centerHorizontallyTo(parent) }
                    .width(dimensionResource(id = R.dimen._660wdp))
            )

            // main blocks
            when (selectedTab.tabValue) {
                // Tab value 1 shows the profile totals. Its container hangs below the nickname,
                // between margin55wdp and margin100wdp of the parent edges.
                1 -> {
                    Box(
                        modifier = Modifier
                            .constrainAs(elementsContainer) {
                                // Vertically this box links to the nickname column, which is
                                // composed only on this same tab. That column's start links back
                                // to this box's start. The two links are on different axes, so
                                // they don't form a cycle.
                                top.linkTo(nickname.bottom)
                                start.linkTo(parent.start, margin55wdp)
                                end.linkTo(parent.end, margin100wdp)
                                // fillToConstraints stretches the box between the two margins
                                // instead of wrapping its content. That gives the SpaceBetween row
                                // below a full width to push the two totals apart.
                                width = Dimension.fillToConstraints
                            }
                    ) {
                        Column {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Each total is a 12sp caption at 40% alpha over a 44sp value. The
                                // 60wdp start padding here and the 140wdp end padding of the next
                                // column pull the two totals inward from the row ends that
                                // SpaceBetween pushes them to.
                                Column(
                                    modifier = Modifier
                                        .padding(start = dimensionResource(R.dimen._60wdp)),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = stringResource(R.string.marketplace_profile_all_goods_count),
                                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
                                        modifier = Modifier
                                            .alpha(0.4f)
                                            .padding(vertical = dimensionResource(R.dimen._15wdp))
                                    )
                                    Text(
                                        text = profileInfo.countSoldProductsText,
                                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._44wsp)
                                    )
                                }
                                Column(
                                    modifier = Modifier
                                        .padding(end = dimensionResource(R.dimen._140wdp)),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = stringResource(R.string.marketplace_profile_all_money),
                                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
                                        modifier = Modifier
                                            .alpha(0.4f)
                                            .padding(vertical = dimensionResource(R.dimen._15wdp))
                                    )
                                    Text(
                                        text = profileInfo.allRevenueText,
                                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._44wsp)
                                    )
                                }
                            }
                            // This row is composed only when bestMarketplaceProduct is non-null;
                            // otherwise the box shows only the two totals. The row centres its
                            // column, but the column's 140wdp end padding counts as part of its
                            // width. The card therefore sits 70wdp left of the row's centre.
                            profileInfo.bestMarketplaceProduct?.let { bestMarketplaceProduct ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .padding(end = dimensionResource(R.dimen._140wdp)),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = stringResource(R.string.marketplace_profile_best_product),
                                            style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
                                            modifier = Modifier
                                                .alpha(0.4f)
                                                .padding(vertical = dimensionResource(R.dimen._15wdp))
                                        )
                                        // The card gets a fixed 316 by 62wdp size. heightSize
                                        // receives the same 62wdp dimension resource id that the
                                        // height modifier uses.
                                        MarketplaceLastPurchaseCard(
                                            modifier = Modifier
                                                .width(dimensionResource(R.dimen._316wdp))
                                                .height(dimensionResource(R.dimen._62wdp)),
                                            heightSize = R.dimen._62wdp,
                                            product = bestMarketplaceProduct,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Tab 3's box links below the carousel with no width rule, so it wraps its
                // content. The history content is composed only when products is non-empty, so an
                // empty list leaves the box empty. This branch never composes the scroll bar or
                // the empty label; only the default branch does.
                3 -> {
                    Box(
                        modifier = Modifier
                            .constrainAs(elementsContainer) {
                                top.linkTo(tabsCarousel.bottom)
                                start.linkTo(parent.start, margin55wdp)
                                end.linkTo(parent.end, margin100wdp)
                            }
                    ) {
                        IfTrue(products.isNotEmpty()) {
                            MarketplaceHistoryContent(
                                isScrollBarVisible = isScrollBarVisible,
                                products = products,
                                onClickHistoryProduct = onClickHistoryProduct,
                                margin30wdp = margin30wdp,
                                selectedProduct = selectedProduct,
                            )
                        }
                    }
                }
                else -> {
                    Box(
                        modifier = Modifier
                            .constrainAs(elementsContainer) {
                                // Like tabs 1 and 3, this container hangs below the tabs carousel.
                                // It has a fixed 660wdp width and the full height.
                                top.linkTo(tabsCarousel.bottom)
                                // Only the start is linked, margin200wdp from the parent start and
                                // not to the anchor. With no end link, the fixed 660wdp width
                                // decides where the right edge falls.
                                start.linkTo(parent.start, margin200wdp)
                            }
                            .width(dimensionResource(id = R.dimen._660wdp))
                            .fillMaxHeight()
                    ) {
                        // Both modifiers are built once and reused for every row. Each row gets
                        // 10wdp of space above and below, and the left card gets a 20wdp gap after
                        // it.
                        val rowModifier = Modifier.padding(
                            bottom = dimensionResource(R.dimen._10wdp),
                            top = dimensionResource(R.dimen._10wdp)
                        )
                        val firstCardModifier = Modifier.padding(end = dimensionResource(R.dimen._20wdp))
                        // The column scrolls with scrollState, the same state the tab click resets
                        // to 0 and the one passed to ScrollBarContent. That keeps the grid and the
                        // scroll bar on one position.
                        Column(
                            modifier = Modifier
                                .verticalScroll(scrollState)
                        ) {
                            // Two product cards per row
                            for (index in products.indices step 2) {
                                // step 2 visits only even indices. With five products, index takes
                                // 0, 2 and 4, giving rows (0,1), (2,3) and (4, none). getOrNull(5)
                                // returns null, so the last row shows a single card. An empty list
                                // produces no rows at all.
                                val nextIndex = index + 1
                                val product = products[index]
                                val nextProduct = products.getOrNull(nextIndex)
                                Row(modifier = rowModifier) {
                                    // isNeedToShowTimer.value is read during composition, so a
                                    // change to that State recomposes the cards. Each lambda
                                    // captures its own iteration's index and product.
                                    // onClickCardMainButton therefore gets the card's position in
                                    // products, not the row number, and onClickLike gets the
                                    // product itself.
                                    MarketplaceProductCard(
                                        firstCardModifier,
                                        product,
                                        platinumVipProductImageName,
                                        isNeedToShowTimer.value,
                                        { onClickCardMainButton(index) },
                                        { onClickLike(product) },
                                    )

                                    // The right card takes a plain Modifier, so only the left card
                                    // carries the 20wdp gap.
                                    if (nextProduct != null) {
                                        MarketplaceProductCard(
                                            Modifier,
                                            nextProduct,
                                            platinumVipProductImageName,
                                            isNeedToShowTimer.value,
                                            { onClickCardMainButton(nextIndex) },
                                            { onClickLike(nextProduct) },
                                        )
                                    }
                                }
                            }
                            // Adds 100wdp of empty scroll space after the last row. It is composed
                            // even when products is empty.
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._100wdp)))
                        }
                    }
                    // The scroll bar exists only on the default tabs and only while
                    // isScrollBarVisible is true. It receives elementsContainer and margin100wdp
                    // for placement, and the same scrollState as the grid.
                    IfTrue(isScrollBarVisible) {
                        ScrollBarContent(
                            scope = scope,
                            scrollBar = scrollBar,
                            elementsContainer = elementsContainer,
                            margin100wdp = margin100wdp,
                            scrollState = scrollState
                        )
                    }
                    // The caller sets isNeedToShowEmptyListLabel, since this code never checks
                    // products.isEmpty() itself. The label is placed against spacerAnchor with
                    // margin55wdp.
                    IfTrue(isNeedToShowEmptyListLabel) {
                        EmptyLabelContent(
                            scope = scope,
                            emptyLabel = emptyLabel,
                            spacerAnchor = spacerAnchor,
                            screenMarginSize = margin55wdp
                        )
                    }
                }
            }

            // selected tab name
            Row(
                modifier = Modifier
                    .constrainAs(title) {
                        // The title uses the same top link, parent top plus margin8wdp, as the
                        // search field and the close button, so all three share a top line. Its
                        // start sits on the anchor's left edge.
                        top.linkTo(parent.top, margin8wdp)
                        start.linkTo(spacerAnchor.start)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // size(30wdp) followed by padding(end = 10wdp) leaves a 20wdp-wide drawing area
                // and a 10wdp gap before the name. Offscreen compositing gives the icon its own
                // layer. drawRect with SrcAtop then paints brushForIcon only over pixels the icon
                // has already drawn, filling its shape with the brush. Without that layer, SrcAtop
                // would blend with what lies underneath and paint the whole rectangle.
                Image(
                    painter = painterResource(selectedTab.titleIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._30wdp))
                        .padding(end = dimensionResource(R.dimen._10wdp))
                        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                        .drawWithCache {
                            onDrawWithContent {
                                drawContent()
                                drawRect(brush = brushForIcon, blendMode = BlendMode.SrcAtop)
                            }
                        }
                )
                // The tab name gets the same offscreen and SrcAtop treatment, so its glyphs are
                // filled with the same brushForIcon as the icon beside it.
                Text(
                    text = selectedTab.tabName,
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp),
                    modifier = Modifier
                        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                        .drawWithCache {
                            onDrawWithContent {
                                drawContent()
                                drawRect(brush = brushForIcon, blendMode = BlendMode.SrcAtop)
                            }
                        }
                )
            }

            // The nickname column is composed only on tab 1, which is also the only tab whose
            // container links to nickname.bottom. It sits 12wdp below the carousel, aligned with
            // the container's start.
            if (selectedTab.tabValue == 1) {
                Column(
                    modifier = Modifier
                        .constrainAs(nickname) {
                            top.linkTo(tabsCarousel.bottom, margin12wdp)
                            start.linkTo(elementsContainer.start)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The VIP icon is shown only when isHasVip is true. It sits centred above the
                    // text and is filled with brushForIcon the same way as the title icon.
                    IfTrue(isHasVip) {
                        Image(
                            painter = painterResource(R.drawable.ic_player_vip_mp),
                            contentDescription = null,
                            modifier = Modifier
                                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                                .drawWithCache {
                                    onDrawWithContent {
                                        drawContent()
                                        drawRect(brush = brushForIcon, blendMode = BlendMode.SrcAtop)
                                    }
                                }
                        )
                    }
                    // The template is formatted with nickname and then playerId as its format
                    // arguments, in that order.
                    Text(
                        text = stringResource(
                            R.string.common_user_nickname_and_rating_template,
                            profileInfo.nickname,
                            profileInfo.playerId,
                        ),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
                    )
                }
            }

            // search field
            BasicTextField(
                value = textField.value,
                onValueChange = { newValue ->
                    textField.value = newValue
                },
                modifier = Modifier
                    .alpha(selectedTab.elementsAlpha)
                    .constrainAs(searchField) {
                        // The field is centred on the parent and fixed at 230 by 28wdp. It is
                        // faded by selectedTab.elementsAlpha and disabled whenever
                        // selectedTab.isProfileTab() returns true, but it stays in the layout
                        // either way.
                        top.linkTo(parent.top, margin8wdp)
                        centerHorizontallyTo(parent)
                    }
                    .size(
                        width = dimensionResource(id = R.dimen._230wdp),
                        height = dimensionResource(id = R.dimen._28wdp)
                    )
                    .onFocusChanged {
                        // onValueChange writes every keystroke into textField, but the search
                        // callback fires only on Done. isFocused follows each focus change,
                        // including the one caused by clearFocus after Done.
                        isFocused.value = it.isFocused
                    },
                enabled = !selectedTab.isProfileTab(),
                textStyle = TypographyStyle.montserratRegularCustomSp(R.dimen._12wsp),
                // The Done key confirms the search instead of breaking the line
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onClickConfirmSearch(textField.value)
                        focusManager.clearFocus()
                    }
                ),
                maxLines = 1,
                cursorBrush = SolidColor(Color.White),
            ) { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // hint text
                    if (textField.value.isEmpty()) {
                        // The hint is composed before innerTextField in the same box, so typed
                        // text and the caret draw above it. It disappears as soon as textField
                        // holds any character, including a space.
                        Text(
                            text = hintText,
                            style = TypographyStyle.montserratRegularCustomSp(R.dimen._12wsp)
                        )
                    }
                    // The decoration box must call innerTextField for the editable text to appear
                    // at all.
                    innerTextField()
                }
            }

            // close button
            ClickAnimateBlock(
                modifier = Modifier.constrainAs(btnClose) {
                    // The close button is pinned to the anchor's right edge on the shared top
                    // line. Unlike the plus, filter and sort controls, it stays enabled while
                    // hints are open.
                    top.linkTo(parent.top, margin8wdp)
                    end.linkTo(spacerAnchor.end)
                },
                onClick = { onClickClose() }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null
                )
            }

            // money bar
            Row(
                modifier = Modifier
                    .height(dimensionResource(R.dimen._20wdp))
                    .constrainAs(gold) {
                        // Linking both top and bottom to the search field centres this 20wdp row
                        // on the 28wdp field, leaving 4wdp above and below. Its end sits 12wdp
                        // before the close button, so a longer moneyText grows the row to the
                        // left.
                        top.linkTo(searchField.top)
                        bottom.linkTo(searchField.bottom)
                        end.linkTo(btnClose.start, margin12wdp)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // FillHeight scales the ruble icon to the 14wdp height and lets its width follow
                // the aspect ratio. The 2wdp top padding shifts it down, and a 50% black shadow
                // sits under it; the amount text gets a lighter 30% one.
                Image(
                    painter = painterResource(R.drawable.ic_ruble),
                    contentDescription = null,
                    modifier = Modifier
                        .shadow(
                            color = colorResource(R.color.total_black),
                            alpha = 0.5f,
                            blurRadius = dimensionResource(R.dimen._5wdp)
                        )
                        .padding(top = dimensionResource(R.dimen._2wdp))
                        .height(dimensionResource(R.dimen._14wdp)),
                    contentScale = ContentScale.FillHeight
                )

                // The two 10wdp spacers separate the icon, the amount and the top-up button.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen._10wdp)))

                Text(
                    text = moneyText,
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._18wsp),
                    modifier = Modifier.shadow(
                        color = colorResource(R.color.total_black),
                        alpha = 0.3f,
                        blurRadius = dimensionResource(R.dimen._5wdp)
                    )
                )

                Spacer(modifier = Modifier.width(dimensionResource(R.dimen._10wdp)))

                // top-up button
                ClickAnimateBlock(
                    onClick = { onClickToDonat() }
                ) {
                    // This plus icon calls onClickToDonat. The add-product button further down
                    // uses the same drawable but fires onPlusButtonClick.
                    Image(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = null
                    )
                }
            }

            // info button
            ClickAnimateBlock(
                modifier = Modifier
                    .constrainAs(btnInfo) {
                        // The info button is centred vertically on the paginator, just before the
                        // plus button.
                        top.linkTo(paginator.top)
                        bottom.linkTo(paginator.bottom)
                        end.linkTo(btnPlus.start, margin8wdp)
                    },
                onClick = { onInfoClick() }
            ) {
                // The info icon sits on a grayBrush background. The button has no enabled flag, so
                // it stays clickable while hints are open.
                Box(modifier = Modifier.background(grayBrush)) {
                    Image(
                        painter = painterResource(R.drawable.ic_info),
                        contentDescription = null
                    )
                }
            }

            // The paginator is fixed at 210 by 30wdp, and both its start and end are linked. It
            // therefore centres between elementsContainer.start and the anchor's right edge.
            // Because elementsContainer starts at margin55wdp on tab 1 and at margin200wdp on the
            // default tabs, the paginator shifts when the tab changes.
            MarketplacePaginator(
                Modifier
                    .alpha(selectedTab.elementsAlpha)
                    .width(dimensionResource(R.dimen._210wdp))
                    .height(dimensionResource(R.dimen._30wdp))
                    .constrainAs(paginator) {
                        bottom.linkTo(parent.bottom, margin8wdp)
                        start.linkTo(elementsContainer.start)
                        end.linkTo(spacerAnchor.end)
                    },
                currentPage,
                pagesToShow,
                { page -> onPaginatorPageSelected(page) },
            )

            // The trailing () invokes the object built from these arguments, so the overlay is
            // composed in this same scope with references shared with the real controls. Each hint
            // anchor is paired with the reference of the control it points at: filter, sort or
            // plus. The overlay is composed before the sort row, filter button, tabs and plus
            // button, so those are placed later and draw over it.
            IfTrue(isHintsOpened) {
                MarketplaceMainUiOverlayContent(
                    isHintsOpened = isHintsOpened,
                    onClickCloseInfo = onClickCloseInfo,
                    selectedTab = selectedTab,
                    constraintLayoutScope = scope,
                    cloudBtnFilterRef = hintsTopAnchor,
                    filterButtonRef = btnFilter,
                    margin3wdp = margin3wdp,
                    brushForClouds = brushForClouds,
                    cloudBtnSortRef = hintsLeftAnchor,
                    currentFilterTextRef = btnSort,
                    cloudBtnAddRef = hintsCloud,
                    addMarketplaceLotButtonRef = btnPlus,
                )()
            }

            // product sorting
            Row(
                modifier = Modifier
                    .alpha(selectedTab.filterAlpha)
                    .constrainAs(btnSort) {
                        // The sort row is tied to the top of elementsContainer plus 25wdp, so it
                        // moves with whichever main block is showing. It fades by filterAlpha
                        // rather than elementsAlpha, and noRippleClickable ignores taps while
                        // hints are open.
                        start.linkTo(spacerAnchor.start)
                        top.linkTo(elementsContainer.top, margin25wdp)
                    }
                    .noRippleClickable(enabled = !isHintsOpened) { onClickSort() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 18wdp width minus 5wdp of end padding leaves 13wdp for the icon, which
                // FillWidth scales to. The icon and the string resource both come from
                // currentSortFilter.
                Image(
                    painter = painterResource(currentSortFilter.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen._18wdp))
                        .padding(end = dimensionResource(R.dimen._5wdp)),
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = stringResource(currentSortFilter.text),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                )
            }

            // filter
            ClickAnimateBlock(
                modifier = Modifier
                    .alpha(selectedTab.elementsAlpha)
                    .constrainAs(btnFilter) {
                        // The filter button sits at the anchor's bottom-left, mirroring the plus
                        // button at bottom-right. It is disabled while hints are open or when
                        // isProfileTab() returns true. filterColor is a color resource id,
                        // resolved through colorResource into the tint.
                        bottom.linkTo(parent.bottom, margin8wdp)
                        start.linkTo(spacerAnchor.start)
                    },
                enabled = !isHintsOpened && !selectedTab.isProfileTab(),
                onClick = { onClickFilterButton() },
            ) {
                Box(modifier = Modifier.background(brushForFilter)) {
                    Image(
                        painter = painterResource(R.drawable.ic_filter),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(filterColor))
                    )
                }
            }

            // The indicator is composed only when isWithIndicationFilter is true. It is given
            // btnFilter as its reference point.
            IfTrue(isWithIndicationFilter) {
                IndicationContent(
                    scope = scope,
                    selectedTab = selectedTab,
                    filterIndicator = filterIndicator,
                    btnFilter = btnFilter,
                )
            }

            // tabs
            MarketplaceTabsBlock(
                Modifier
                    .constrainAs(tabsCarousel) {
                        // The carousel spans from the anchor start, plus margin, up to the plus
                        // button's start edge, so its width depends on where btnPlus lands. It
                        // hangs below the title.
                        start.linkTo(spacerAnchor.start, margin)
                        // Because the carousel's end links to btnPlus.start, it ends at the plus
                        // button's left edge even though the two sit at opposite vertical ends of
                        // the screen. The block receives !isHintsOpened and isHintsOpened as two
                        // separate positional arguments.
                        top.linkTo(title.bottom)
                        end.linkTo(btnPlus.start)
                    },
                tabs,
                !isHintsOpened,
                isHintsOpened,
                { tab ->
                    coroutineScope.launch {
                        // The reset to 0 runs inside coroutineScope.launch, so onTabClick on the
                        // next line does not wait for it. Scrolling back to the top keeps the
                        // shared scrollState from carrying the old tab's offset into the new tab's
                        // list.
                        scrollState.scrollTo(0)
                    }
                    onTabClick(tab)
                },
            )

            // add product button
            ClickAnimateBlock(
                modifier = Modifier
                    .constrainAs(btnPlus) {
                        // The plus button is pinned to the bottom-right of the anchor and disabled
                        // while hints are open. The info button and the tabs carousel both link to
                        // its start edge, so moving this button moves them too.
                        bottom.linkTo(parent.bottom, margin8wdp)
                        end.linkTo(spacerAnchor.end)
                    },
                enabled = !isHintsOpened,
                onClick = { onPlusButtonClick() }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = null
                )
            }

            // Filter Container
            Box(
                modifier = Modifier
                    .constrainAs(filterContainer) {
                        // The filter container links to the parent's end, top and bottom rather
                        // than to the anchor, so it is vertically centred against the right screen
                        // edge. It is composed after the main controls and draws over them.
                        // CraftFilterBlock gets onClickFilterButton, the same callback the filter
                        // button fires, as one of its callbacks.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                contentAlignment = Alignment.CenterEnd
            ) {
                CraftFilterBlock(
                    filterList,
                    isNeedToShowFilter,
                    { onResetFilterButtonClick() },
                    { onClickConfirmFilters() },
                    { onClickFilterButton() },
                    { filter -> onFilterCheckboxClick(filter) },
                )
            }

            // The bottom sheet is composed only while isBottomSheetPainted.value is true. Reading
            // that value here recomposes Content when it flips. isBottomSheetBlockVisible is a
            // separate flag passed in alongside the transition and animation states. As the last
            // child, the sheet draws above everything else, including the hint overlay and the
            // filter panel. selectedProduct reaches it as currentProduct.
            IfTrue(isBottomSheetPainted.value) {
                BottomSheetContent(
                    isBottomSheetBlockVisible = isBottomSheetBlockVisible,
                    scope = scope,
                    transition = transition,
                    animatedOffsetY = animatedOffsetY,
                    alphaAnim = alphaAnim,
                    onClickCloseBottomSheet = onClickCloseBottomSheet,
                    focusManager = focusManager,
                    bottomSheet = bottomSheet,
                    spacerAnchor = spacerAnchor,
                    currentProduct = selectedProduct,
                    bottomSheetInfo = bottomSheetInfo,
                    isHasVip = isHasVip,
                    brushForPrice = brushForPrice,
                    platinumVipProductImageName = platinumVipProductImageName,
                    onClickDoneInPriceTextField = onClickDoneInPriceTextField,
                    onClickDoneInCountTextField = onClickDoneInCountTextField,
                    onClickSetPrice = onClickSetPrice,
                    onClickSetForceCount = onClickSetForceCount,
                    onClickMinusButton = onClickMinusButton,
                    onClickPlusButton = onClickPlusButton,
                    onClickRedButton = onClickRedButton,
                    onClickGreenButton = onClickGreenButton,
                    onClickCheckBox = onClickCheckBox,
                    alphaAnimated = alphaAnimated,
                    offsetY = offsetY,
                )
            }
        }
    }

}
