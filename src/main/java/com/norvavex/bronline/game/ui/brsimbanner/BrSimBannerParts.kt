/*
 * Supplies the SIM banner's building blocks: a close icon positioned by ConstraintLayout links, a
 * fixed-width horizontal pager that calls one composable per page, and the card that renders one
 * tariff. The banner screen builds the pager's pages from BrSimBannerTariffCard. It also hands in
 * the PagerState, whose page count must not exceed the page list's size.
 */
package com.norvavex.bronline.game.ui.brsimbanner

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.brsimbanner.BrSimBannerTariff
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The banner's close cross: a [size] dp icon bound to [leftBarrier], at the start edge and level
 * with [outsideBarrier] (the title).
 */
@Composable
fun BrSimBannerCloseButton(
    constraintScope: ConstraintLayoutScope,
    leftBarrier: ConstrainedLayoutReference,
    outsideBarrier: ConstrainedLayoutReference,
    size: Float,
    onClick: () -> Unit
) {
    with(constraintScope) {
        ClickAnimateBlock(
            modifier = Modifier.constrainAs(leftBarrier) {
                // `size` serves both as the start margin and as the icon's side. For example, size
                // 18 puts an 18 by 18 dp icon 18 dp from the parent's start.
                start.linkTo(parent.start, margin = size.dp)
                top.linkTo(outsideBarrier.top)
                bottom.linkTo(outsideBarrier.bottom)
            },
            isSoundEnabled = true,
            onClick = onClick
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close_rounded),
                contentDescription = stringResource(R.string.common_close),
                modifier = Modifier.size(size.dp),
                tint = Color.White
            )
        }
    }
}

/** The tariff cards, one a page. */
@Composable
fun BrSimBannerHorizontalPager(pages: List<@Composable () -> Unit>, state: PagerState) {
    // The pager's width is fixed and each page fills it. pages[page] throws
    // IndexOutOfBoundsException if the state's page count exceeds pages.size.
    HorizontalPager(state = state, modifier = Modifier.width(dimensionResource(R.dimen._200wdp))) { page ->
        pages[page]()
    }
}

/** One tariff: its name, its price a month and what it gives. */
@Composable
fun BrSimBannerTariffCard(tariff: BrSimBannerTariff) {
    // One shape is shared by the background and the border so both follow the same rounded
    // outline.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._6wdp))
    // Modifier order matters. The first padding insets the card from the page edges before the
    // background and border are drawn. The last padding spaces the text inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen._6wdp))
            .background(colorResource(R.color.black_gray_blue), shape)
            .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.yellow), shape)
            .padding(dimensionResource(R.dimen._10wdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = tariff.name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp))
        // The price is passed as the format argument of the br_sim_banner_tariff_price string
        // resource.
        Text(
            text = stringResource(R.string.br_sim_banner_tariff_price, tariff.price),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, colorResource(R.color.yellow))
        )
        // The description alone uses the regular weight and centred alignment, so long text wraps
        // centred under the bold name and price.
        Text(
            text = tariff.description,
            style = TypographyStyle.montserratRegularCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center)
        )
    }
}
