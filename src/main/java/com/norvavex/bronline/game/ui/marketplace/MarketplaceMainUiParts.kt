/*
 * Provides pieces of the marketplace screen that are placed in the caller's ConstraintLayoutScope
 * using references the caller creates. The history content lists past products, each tap going
 * back through onClickHistoryProduct, and shows the details of the selected one. The scroll bar
 * places its thumb from the shared CarouselScrollState. The empty-list label and the filter dot
 * attach to given anchors. The three cloud functions return constraint blocks that place a hint
 * cloud against a given reference.
 */
package com.norvavex.bronline.game.ui.marketplace

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceProduct
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.marketplace.uiblock.ProductPicture
import com.norvavex.bronline.game.ui.widget.scroll.CarouselScrollState

/**
 * The history tab: the products on the left (the selected one framed), and what the game told of
 * the selected one on the right (its seller, price and time).
 */
@Composable
internal fun MarketplaceHistoryContent(
    isScrollBarVisible: Boolean,
    products: List<MarketplaceProduct>,
    onClickHistoryProduct: (MarketplaceProduct) -> Unit,
    margin30wdp: Dp,
    selectedProduct: MarketplaceProduct?
) {
    // The list has a fixed 270×230 size and scrolls with its own remembered state, separate from
    // the grid's carousel state.
    Row(modifier = Modifier.padding(top = dimensionResource(R.dimen._10wdp))) {
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._270wdp))
                .height(dimensionResource(R.dimen._230wdp))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
        ) {
            // Each row is framed in white when product.selected is true and in transparent
            // otherwise. A tap only reports the product; which one is selected is decided by the
            // caller.
            products.forEach { product ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                        .border(
                            dimensionResource(R.dimen._1wdp),
                            colorResource(if (product.selected) R.color.white else R.color.transparent),
                            RoundedCornerShape(dimensionResource(R.dimen._3wdp))
                        )
                        .noRippleClickable { onClickHistoryProduct(product) }
                        .padding(dimensionResource(R.dimen._5wdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ProductPicture(product, product.imageName, R.dimen._30wdp)
                    Text(
                        text = product.name,
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._8wdp)),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                    )
                }
            }
        }
        // Here the bar is a plain track with no thumb, shown on the same condition as the grid's
        // scroll bar.
        if (isScrollBarVisible) {
            Box(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen._3wdp))
                    .width(dimensionResource(R.dimen._3wdp))
                    .height(dimensionResource(R.dimen._230wdp))
                    .background(colorResource(R.color.white_25))
            )
        }
        // The details column appears only for a non-null selectedProduct. It shows the seller and
        // time lines even when they are empty.
        selectedProduct?.let { product ->
            Column(
                modifier = Modifier.padding(start = margin30wdp),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
            ) {
                ProductPicture(product, product.imageName, R.dimen._70wdp)
                Text(text = product.name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp))
                Text(
                    text = stringResource(R.string.marketplace_seller, product.seller),
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                )
                // The price is formatted with the same currency string as the sheet, and drawn in
                // yellow.
                Text(
                    text = stringResource(R.string.common_string_with_ruble, product.price.toString()),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp, colorResource(R.color.yellow))
                )
                Text(text = product.time, style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp))
            }
        }
    }
}

/** How far the product grid is scrolled: a thumb on a track beside it. */
@Composable
internal fun ScrollBarContent(
    scope: ConstraintLayoutScope,
    scrollBar: ConstrainedLayoutReference,
    elementsContainer: ConstrainedLayoutReference,
    margin100wdp: Dp,
    scrollState: CarouselScrollState
) {
    // The track is inset from the product container by half of margin100wdp at the top and the
    // bottom, and by a tenth of it from the parent's end. For 100 that is 50, 50 and 10.
    with(scope) {
        Box(
            modifier = Modifier
                .constrainAs(scrollBar) {
                    top.linkTo(elementsContainer.top, margin100wdp / 2)
                    bottom.linkTo(elementsContainer.bottom, margin100wdp / 2)
                    end.linkTo(parent.end, margin100wdp / 10)
                    height = Dimension.fillToConstraints
                }
                .width(dimensionResource(R.dimen._3wdp))
                .background(colorResource(R.color.white_25))
        ) {
            // fraction is how far the scroll has gone, from 0 to 1. With no scrollable range
            // (maxValue 0) it stays 0, which avoids dividing by zero.
            val state = scrollState.scrollState
            val fraction = if (state.maxValue > 0) state.value.toFloat() / state.maxValue else 0f
            Column(modifier = Modifier.fillMaxHeight()) {
                // The two spacer weights split the free height around the thumb. At 150 of 300
                // both are 0.501, so the thumb sits in the middle; at 0 they are 0.001 and 1.001,
                // so it sits at the top. The extra 0.001 keeps each weight above zero, since
                // Compose rejects a weight that is not positive.
                Box(modifier = Modifier.weight(fraction + 0.001f))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._30wdp))
                        .background(colorResource(R.color.white))
                )
                // At the end of the scroll (fraction 1) this weight drops to 0.001 and the thumb
                // rests at the bottom.
                Box(modifier = Modifier.weight(1.001f - fraction))
            }
        }
    }
}

/** The text of an empty list, in the middle of the screen. */
@Composable
internal fun EmptyLabelContent(
    scope: ConstraintLayoutScope,
    emptyLabel: ConstrainedLayoutReference,
    spacerAnchor: ConstrainedLayoutReference,
    screenMarginSize: Dp
) {
    // The label is centred vertically in the parent, and horizontally between spacerAnchor's start
    // plus screenMarginSize and spacerAnchor's end.
    with(scope) {
        Text(
            text = stringResource(R.string.marketplace_empty_list),
            modifier = Modifier.constrainAs(emptyLabel) {
                start.linkTo(spacerAnchor.start, screenMarginSize)
                end.linkTo(spacerAnchor.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp, colorResource(R.color.white_40))
        )
    }
}

/** The dot on the filter button while a filter is ticked. */
@Composable
internal fun IndicationContent(
    scope: ConstraintLayoutScope,
    selectedTab: MarketplaceTab,
    filterIndicator: ConstrainedLayoutReference,
    btnFilter: ConstrainedLayoutReference
) {
    // The dot sits on the filter button's top-end corner, nudged 3wdp right and up. It fades with
    // selectedTab.elementsAlpha; whether it is drawn at all is up to the caller.
    with(scope) {
        Box(
            modifier = Modifier
                .constrainAs(filterIndicator) {
                    top.linkTo(btnFilter.top)
                    end.linkTo(btnFilter.end)
                }
                .offset(dimensionResource(R.dimen._3wdp), -dimensionResource(R.dimen._3wdp))
                .alpha(selectedTab.elementsAlpha)
                .size(dimensionResource(R.dimen._8wdp))
                .background(colorResource(R.color.yellow), CircleShape)
        )
    }
}

/** The filter hint's cloud: right of the filter button, its arrow at it. */
internal fun cloudFilterConstraint(ref: ConstrainedLayoutReference, margin: Dp): ConstrainScope.() -> Unit = {
    start.linkTo(ref.end, margin)
    top.linkTo(ref.top)
    bottom.linkTo(ref.bottom)
}

/** The sort hint's cloud: right of the sort text. */
internal fun cloudSortConstraint(ref: ConstrainedLayoutReference, margin: Dp): ConstrainScope.() -> Unit = {
    start.linkTo(ref.end, margin)
    top.linkTo(ref.top)
    bottom.linkTo(ref.bottom)
}

/** The add-lot hint's cloud: above the plus button, at the screen's edge. */
internal fun cloudAddConstraint(ref: ConstrainedLayoutReference, margin: Dp): ConstrainScope.() -> Unit = {
    bottom.linkTo(ref.top, margin)
    end.linkTo(ref.end)
}
