/*
 * Draws the marketplace product sheet and the dim layer behind it, inside the caller's
 * ConstraintLayoutScope. The caller owns the animation states and the drag offset, and passes them
 * in; this code reads them to place and fade the sheet and writes offsetY while the player drags.
 * The sheet's contents depend on bottomSheetInfo.tabValue: INVENTORY_TAB gives editable price and
 * count fields with publish controls, MY_LOTS_TAB gives the lot count and a remove button, and any
 * other value gives a fixed price with count and buy controls. Each edit or tap goes straight to a
 * callback and changes nothing here, so the fields only show new text once the caller hands back a
 * new bottomSheetInfo. SheetText and SheetTextField are the shared text and number-field pieces.
 */
package com.norvavex.bronline.game.ui.marketplace

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.marketplace.enums.MarketplaceTypeProductCardEnum
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceBottomSheetInfo
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.marketplace.uiblock.`ComposableSingletons$MarketplaceBottomSheetKt`
import com.norvavex.bronline.game.ui.marketplace.uiblock.ProductPicture
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The selected product's sheet, risen from the bottom over a dim layer ([alphaAnim]) that closes
 * it. [animatedOffsetY] lowers it by its height as it hides, and the player may drag it down
 * ([offsetY], back to 0 once the sheet [transition] settles). On the inventory tab
 * ([MarketplaceBottomSheetInfo.tabValue] 4) it publishes the product (price, count, hot ticket,
 * publication price and lot limit), on my lots (5) it takes the lot off, else it buys it.
 */
@Composable
internal fun BottomSheetContent(
    isBottomSheetBlockVisible: Boolean,
    scope: ConstraintLayoutScope,
    transition: State<Any>,
    animatedOffsetY: State<Float>,
    alphaAnim: State<Float>,
    onClickCloseBottomSheet: () -> Unit,
    focusManager: FocusManager,
    bottomSheet: ConstrainedLayoutReference,
    spacerAnchor: ConstrainedLayoutReference,
    currentProduct: MarketplaceProduct?,
    bottomSheetInfo: MarketplaceBottomSheetInfo,
    isHasVip: Boolean,
    brushForPrice: Brush,
    platinumVipProductImageName: String,
    onClickDoneInPriceTextField: (String) -> Unit,
    onClickDoneInCountTextField: (String) -> Unit,
    onClickSetPrice: (String) -> Unit,
    onClickSetForceCount: (String) -> Unit,
    onClickMinusButton: () -> Unit,
    onClickPlusButton: () -> Unit,
    onClickRedButton: () -> Unit,
    onClickGreenButton: () -> Unit,
    onClickCheckBox: () -> Unit,
    alphaAnimated: State<Float>,
    offsetY: MutableState<Float>
) {
    // With no current product nothing is drawn at all, neither the dim layer nor the sheet, and
    // the offset-reset effect below is not started.
    val product = currentProduct ?: return
    // Holds the sheet's measured height in pixels. It stays 0 until onSizeChanged first reports a
    // size, so before that the hide offset below works out to 0.
    val sheetHeight = remember { mutableIntStateOf(0) }
    // Keyed on the settled transition state, so each time the sheet finishes showing or hiding,
    // any leftover drag distance is cleared and the next opening starts at rest.
    LaunchedEffect(transition.value) { offsetY.value = 0f }
    with(scope) {
        // The dim layer fills the whole layout and fades with alphaAnim. Its tap closes the sheet
        // only while isBottomSheetBlockVisible is true, so taps during the hiding animation do not
        // close it again.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .alpha(alphaAnim.value)
                .background(colorResource(R.color.total_black_70))
                .noRippleClickable(enabled = isBottomSheetBlockVisible) { onClickCloseBottomSheet() }
        )
        // The vertical shift is animatedOffsetY × sheetHeight + offsetY, in pixels. For a 400 px
        // sheet halfway through hiding (0.5) and dragged 30 px, it sits 230 px down. A drag adds
        // each delta but is held at 0 or more, so the sheet cannot be pulled above its rest place.
        // When the drag stops, moving more than a third of the height closes the sheet (400 / 3 =
        // 133 in integer division, so 140 closes and 120 snaps back to 0). Dragging is allowed
        // only while the sheet is visible. A tap on the sheet clears focus, which drops focus from
        // the number fields.
        Box(
            modifier = Modifier
                .constrainAs(bottomSheet) {
                    // The sheet is anchored to the bottom of the parent and stretched between
                    // spacerAnchor's start and end, so it takes the same width as that anchor.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(spacerAnchor.start)
                    end.linkTo(spacerAnchor.end)
                    width = Dimension.fillToConstraints
                }
                .onSizeChanged { sheetHeight.intValue = it.height }
                .offset { IntOffset(0, (animatedOffsetY.value * sheetHeight.intValue + offsetY.value).toInt()) }
                .alpha(alphaAnimated.value)
                .draggable(
                    orientation = Orientation.Vertical,
                    enabled = isBottomSheetBlockVisible,
                    state = rememberDraggableState { offsetY.value = (offsetY.value + it).coerceAtLeast(0f) },
                    onDragStopped = {
                        if (offsetY.value > sheetHeight.intValue / 3) onClickCloseBottomSheet() else offsetY.value = 0f
                    }
                )
                .background(
                    colorResource(R.color.black_gray_blue),
                    RoundedCornerShape(topStart = dimensionResource(R.dimen._10wdp), topEnd = dimensionResource(R.dimen._10wdp))
                )
                .noRippleClickable { focusManager.clearFocus() }
                .padding(dimensionResource(R.dimen._15wdp))
        ) {
            // The left column holds the picture, name, seller and time. The right column holds the
            // price, count and action controls for the current tab.
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._20wdp))) {
                Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))) {
                    // VIP-type cards show the picture named by platinumVipProductImageName in
                    // place of the product's own imageName.
                    ProductPicture(
                        product,
                        if (product.typeCard == MarketplaceTypeProductCardEnum.VIP) platinumVipProductImageName else product.imageName,
                        R.dimen._70wdp
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = product.name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp))
                        // The VIP badge beside the name follows isHasVip, which the caller derives
                        // from the player's VIP type, not from the product.
                        if (isHasVip) {
                            Image(
                                painter = painterResource(R.drawable.ic_player_vip_mp),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = dimensionResource(R.dimen._5wdp))
                                    .size(dimensionResource(R.dimen._15wdp))
                            )
                        }
                    }
                    // The seller and time lines are left out when their strings are empty, unlike
                    // the history panel, which always shows them.
                    if (product.seller.isNotEmpty()) {
                        SheetText(stringResource(R.string.marketplace_seller, product.seller))
                    }
                    if (product.time.isNotEmpty()) {
                        SheetText(product.time)
                    }
                }
                Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
                    // The price is formatted with the currency string resource. It is shown only
                    // in the non-inventory branch below.
                    val price = stringResource(R.string.common_string_with_ruble, bottomSheetInfo.sellingPrice.toString())
                    // On the inventory tab the price can be edited. A sellingPrice of 0 is shown
                    // as an empty field rather than "0".
                    if (bottomSheetInfo.tabValue == INVENTORY_TAB) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            SheetText(stringResource(R.string.marketplace_price))
                            SheetTextField(
                                value = if (bottomSheetInfo.sellingPrice == 0L) "" else bottomSheetInfo.sellingPrice.toString(),
                                width = R.dimen._100wdp,
                                decorationBox = `ComposableSingletons$MarketplaceBottomSheetKt`.priceFieldDecoration,
                                onValueChange = onClickSetPrice,
                                onDone = onClickDoneInPriceTextField,
                                focusManager = focusManager
                            )
                        }
                    } else {
                        // On other tabs the price is fixed text painted with brushForPrice, which
                        // the caller makes solid red when the price calculation fails.
                        Text(text = price, style = TypographyStyle.montserratBoldCustomSp(R.dimen._18wsp).copy(brush = brushForPrice))
                    }
                    // The count stepper appears on every tab except my lots. The minus and plus
                    // taps and the typed count each go to their own callback.
                    if (bottomSheetInfo.tabValue != MY_LOTS_TAB) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            SheetText(stringResource(R.string.marketplace_count_title))
                            ClickAnimateBlock(modifier = Modifier.size(dimensionResource(R.dimen._30wdp)), onClick = onClickMinusButton) {
                                `ComposableSingletons$MarketplaceBottomSheetKt`.minusIcon()
                            }
                            // A productCount of 0 leaves the field empty. Typed digits reach
                            // onClickSetForceCount, and the keyboard's Done reaches
                            // onClickDoneInCountTextField.
                            SheetTextField(
                                value = if (bottomSheetInfo.productCount == 0) "" else bottomSheetInfo.productCount.toString(),
                                width = R.dimen._50wdp,
                                decorationBox = `ComposableSingletons$MarketplaceBottomSheetKt`.countFieldDecoration,
                                onValueChange = onClickSetForceCount,
                                onDone = onClickDoneInCountTextField,
                                focusManager = focusManager
                            )
                            ClickAnimateBlock(modifier = Modifier.size(dimensionResource(R.dimen._30wdp)), onClick = onClickPlusButton) {
                                `ComposableSingletons$MarketplaceBottomSheetKt`.plusIcon()
                            }
                        }
                    }
                    // Only on the inventory tab: the whole row toggles the hot-ticket box,
                    // followed by the publication price and the active lot limit.
                    if (bottomSheetInfo.tabValue == INVENTORY_TAB) {
                        Row(
                            modifier = Modifier.noRippleClickable { onClickCheckBox() },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(end = dimensionResource(R.dimen._8wdp))
                                    .size(dimensionResource(R.dimen._20wdp))
                                    .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.white), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                            ) {
                                // The box's white border is always drawn; the check mark inside
                                // appears only while isCheckBoxChecked is true.
                                if (bottomSheetInfo.isCheckBoxChecked) {
                                    `ComposableSingletons$MarketplaceBottomSheetKt`.checkMark()
                                }
                            }
                            SheetText(stringResource(R.string.marketplace_hot_ticket))
                        }
                        SheetText(stringResource(R.string.marketplace_publication_price, bottomSheetInfo.publicationPrice.toString()))
                        SheetText(stringResource(R.string.marketplace_active_limit, bottomSheetInfo.activeLimit))
                    }
                    // On every tab but my lots, the total built from commissionPrice is shown
                    // above the green button. That button reads publish on the inventory tab and
                    // buy on any other tab, and it is disabled while the sheet is hiding.
                    if (bottomSheetInfo.tabValue != MY_LOTS_TAB) {
                        Text(
                            text = stringResource(R.string.marketplace_total, bottomSheetInfo.commissionPrice.toString()),
                            style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp).copy(brush = brushForPrice)
                        )
                        ClickAnimateBlock(
                            modifier = Modifier
                                .height(dimensionResource(R.dimen._30wdp))
                                .background(colorResource(R.color.green), RoundedCornerShape(dimensionResource(R.dimen._4wdp)))
                                .padding(horizontal = dimensionResource(R.dimen._20wdp)),
                            enabled = isBottomSheetBlockVisible,
                            onClick = onClickGreenButton
                        ) {
                            Text(
                                text = stringResource(if (bottomSheetInfo.tabValue == INVENTORY_TAB) R.string.marketplace_publish else R.string.marketplace_buy),
                                style = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp)
                            )
                        }
                    } else {
                        // On my lots the sheet shows how many items the lot holds, from
                        // product.count, and the red button that calls onClickRedButton.
                        SheetText(stringResource(R.string.marketplace_count_of_items, product.count))
                        ClickAnimateBlock(enabled = isBottomSheetBlockVisible, onClick = onClickRedButton) {
                            `ComposableSingletons$MarketplaceBottomSheetKt`.removeButton()
                        }
                    }
                }
            }
            // The close control is aligned to the sheet's top end over the Row. It calls the same
            // close callback as the dim layer and the drag, and it is also disabled while the
            // sheet is hiding.
            ClickAnimateBlock(
                modifier = Modifier.align(Alignment.TopEnd),
                enabled = isBottomSheetBlockVisible,
                onClick = onClickCloseBottomSheet
            ) {
                `ComposableSingletons$MarketplaceBottomSheetKt`.closeIcon()
            }
        }
    }
}

/**
 * A sheet line is drawn medium at 12 with an 8wdp end gap, so it stays apart from a field or box
 * placed after it in the same row.
 */
@Composable
private fun SheetText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(end = dimensionResource(R.dimen._8wdp)),
        style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
    )
}

/** A number field: [onValueChange] as the player types, [onDone] on the keyboard's Done. */
@Composable
private fun SheetTextField(
    value: String,
    width: Int,
    decorationBox: @Composable (@Composable () -> Unit) -> Unit,
    onValueChange: (String) -> Unit,
    onDone: (String) -> Unit,
    focusManager: FocusManager
) {
    // Non-digits are dropped before the text is passed on, so typing "12a3" sends "123". Done
    // sends the value last given by the caller, not any unsent keystrokes, then clears focus so
    // the keyboard closes.
    BasicTextField(
        value = value,
        onValueChange = { onValueChange(it.filter(Char::isDigit)) },
        modifier = Modifier
            .width(dimensionResource(width))
            .height(dimensionResource(R.dimen._30wdp)),
        textStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            onDone(value)
            focusManager.clearFocus()
        }),
        maxLines = 1,
        cursorBrush = SolidColor(colorResource(R.color.white)),
        decorationBox = decorationBox
    )
}

/**
 * These are compared with bottomSheetInfo.tabValue. Any value other than 4 or 5 gets the buy
 * layout.
 */
private const val INVENTORY_TAB = 4
private const val MY_LOTS_TAB = 5
