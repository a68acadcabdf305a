/*
 * Builds the sim card banner screen as a class whose invoke() places every element into a
 * caller-supplied ConstraintLayoutScope. All sizes, bitmaps, the car alpha and the click callbacks
 * are passed in through the constructor, so the class reads state but owns none; the only shared
 * mutable object is the PagerState, which the arrow buttons drive through the given CoroutineScope
 * and whose scroll flags also enable and fade those arrows. Layout order matters only for drawing:
 * the background bitmap is emitted first so everything else paints over it, while constraints may
 * refer to references whose composables appear later.
 */
package com.norvavex.bronline.game.ui.brsimbanner

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.resources.StringResourceCompose
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the sim card banner, laid out inside a constraint layout scope: the caller invokes it
 * in its own `ConstraintLayout { }` with that layout's scope.
 */
class BrSimBannerContentConstraintLayout(
    private val scope: ConstraintLayoutScope,
    private val bgImage: Bitmap,
    private val size15Dp: Float,
    private val showBtnClose: Boolean,
    private val size18Dp: Float,
    private val size36Dp: Float,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val size14Dp: Float,
    private val onHaveSimCardClick: () -> Unit,
    private val size100Dp: Float,
    private val size85Dp: Float,
    private val size196Dp: Float,
    private val size186Dp: Float,
    private val simImage: Bitmap,
    private val size50Dp: Float,
    private val size20Dp: Float,
    private val size360Dp: Float,
    private val size202Dp: Float,
    private val carAlpha: Float,
    private val carImage: Bitmap,
    private val size2Dp: Float,
    private val carName: AnnotatedString,
    private val onGetClick: () -> Unit,
    private val size19Dp: Float,
    private val onCloseClick: () -> Unit,
    private val listOfContentForPager: List<@Composable (() -> Unit)>
) {
    /**
     * Must be called from inside the caller's ConstraintLayout content, because every child here
     * is constrained against the scope's parent.
     */
    @Composable
    operator fun invoke() {
        // Clears the references and helpers the scope created on the previous composition, so
        // calling createRefs again on recomposition starts from a fresh set instead of adding to
        // the old one.
        scope.reset()
        with(scope) {
            val flow = createRefs()
            // Thirteen references are destructured out of the group; each is bound to one element
            // below by the constrainAs call that uses it, not by the order here, and closeBtnLeft
            // is only handed to the close button.
            val (bg, closeBtnLeft , hintMain , closeBtnHint , hintDescr , rbPager , btnLeft, btnRight, hintLabel , itemSim , itemCar , itemPrice , item ) = flow
            // Has no constrainAs, so it sits at the parent's origin, and fillMaxSize stretches it
            // over the whole layout; being first, it is drawn beneath all other children.
            ImageBitmap(
                bitmap = bgImage,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // An empty box stretched to all four parent edges, kept only as a horizontal anchor so
            // the pager box below can be centred across the full width.
            Box(
                modifier = Modifier.constrainAs(hintMain) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            )
            // The title block, centred horizontally and pushed down from the top by size15Dp; its
            // Float fields are all read as dp counts through .dp.
            Box(
                modifier = Modifier.constrainAs(bg) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top, margin = size15Dp.dp)
                }
            ) {
                // First of two stacked copies of the same title: this one throws a red shadow
                // shifted sideways by the _5wdp dimension converted to pixels.
                Text(
                    text = stringResource(R.string.br_sim_banner_title),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TypographyStyle.montserratBlackItalicCustomSp(
                        dimenId = R.dimen._40wsp,
                        textAlign = TextAlign.Center,
                        shadowColor = colorResource(id = R.color.red),
                        offset = Offset(
                            x = dpToPx(dimensionResource(id = R.dimen._5wdp)),
                            y = 0f
                        )
                    ),
                    fontStyle = FontStyle.Italic
                )
                // Second copy drawn over the first with the shadow moved downward by the same
                // distance and blurred by it, so the two shadows combine around a single visible
                // text.
                Text(
                    text = stringResource(R.string.br_sim_banner_title),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TypographyStyle.montserratBlackItalicCustomSp(
                        dimenId = R.dimen._40wsp,
                        textAlign = TextAlign.Center,
                        offset = Offset(
                            x = 0f,
                            y = dpToPx(dimensionResource(id = R.dimen._5wdp))
                        ),
                        blurRadius = dpToPx(dimensionResource(id = R.dimen._5wdp))
                    ),
                    fontStyle = FontStyle.Italic
                )
            }
            // The close button is composed only when showBtnClose is true; it receives the scope
            // plus the title reference so it can position itself relative to the title block.
            IfTrue(showBtnClose) {
                BrSimBannerCloseButton(
                    constraintScope = scope,
                    leftBarrier = closeBtnLeft,
                    outsideBarrier = bg,
                    size = size19Dp,
                    onClick = onCloseClick
                )
            }
            // Aligned to the title's start edge and placed size18Dp below its bottom, this text
            // also serves as the anchor for the footnote and the pager box.
            Text(
                text = StringResourceCompose.purchaseSimCards(),
                modifier = Modifier.constrainAs(closeBtnHint) {
                    start.linkTo(bg.start)
                    top.linkTo(bg.bottom, margin = size18Dp.dp)
                },
                style = TypographyStyle.montserratRegularCustomSp(R.dimen._10wsp, textAlign = TextAlign.Start)
            )
            // Sits size36Dp under the purchase text and is centred between the edges of the
            // full-width anchor, so the pager stays horizontally centred whatever its width.
            Box(
                modifier = Modifier.constrainAs(hintDescr) {
                    top.linkTo(closeBtnHint.bottom, margin = size36Dp.dp)
                    start.linkTo(hintMain.start)
                    end.linkTo(hintMain.end)
                },
                contentAlignment = Alignment.Center
            ) {
                BrSimBannerHorizontalPager(
                    pages = listOfContentForPager,
                    state = pagerState
                )
            }
            // Back arrow, placed against the pager box's start edge and vertically centred on it.
            ClickAnimateBlock(
                onClick = {
                    coroutineScope.launch {
                        // animateScrollToPage suspends, so it runs in the supplied coroutine
                        // scope; from page 2 a tap requests page 1, and the button is enabled only
                        // while canScrollBackward is true, so it cannot be clicked on the first
                        // page.
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                },
                modifier = Modifier.constrainAs(rbPager) {
                    end.linkTo(hintDescr.start)
                    top.linkTo(hintDescr.top)
                    bottom.linkTo(hintDescr.bottom)
                },
                enabled = pagerState.canScrollBackward,
                isSoundEnabled = true
            ) {
                // Fades the arrow out instead of removing it, so the arrow keeps its space and the
                // pager does not shift when the first page is reached.
                val arrowAlpha2 by animateFloatAsState(
                    targetValue = if (pagerState.canScrollBackward) 1f else 0f,
                    label = "BrSimBannerHorizontalPager animated arrow left"
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_btn_arrow_left),
                    contentDescription = "br sim banner left arrow",
                    modifier = Modifier
                        .alpha(arrowAlpha2)
                )
            }
            // Forward arrow, mirroring the back arrow on the pager box's end edge; from page 2 it
            // requests page 3 and is enabled only while canScrollForward is true.
            ClickAnimateBlock(
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                },
                modifier = Modifier.constrainAs(btnLeft) {
                    start.linkTo(hintDescr.end)
                    top.linkTo(hintDescr.top)
                    bottom.linkTo(hintDescr.bottom)
                },
                enabled = pagerState.canScrollForward,
                isSoundEnabled = true
            ) {
                // Opacity goes to 0 on the last page, keeping the arrow's slot while hiding it.
                val arrowAlpha4 by animateFloatAsState(
                    targetValue = if (pagerState.canScrollForward) 1f else 0f,
                    label = "BrSimBannerHorizontalPager animated arrow right"
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_btn_arrow_right),
                    contentDescription = "br sim banner right arrow",
                    modifier = Modifier
                        .alpha(arrowAlpha4)
                )
            }
            // The footnote's bottom is linked to the top of the purchase text and the _6wdp bottom
            // padding keeps a gap, so it stacks directly above that text, start-aligned with it.
            Text(
                text = stringResource(id = R.string.br_sim_banner_footnote),
                modifier = Modifier
                    .constrainAs(btnRight) {
                        start.linkTo(closeBtnHint.start)
                        bottom.linkTo(closeBtnHint.top)
                    }
                    .padding(bottom = dimensionResource(id = R.dimen._6wdp)),
                style = TypographyStyle.montserratMediumCustomSp(dimenId = R.dimen._7wsp)
            )
            // Top-right action inset size14Dp from both the top and end edges; the bottom button
            // aligns its end to this element.
            ClickAnimateBlock(
                onClick = {
                    onHaveSimCardClick()
                },
                modifier = Modifier.constrainAs(itemCar) {
                    top.linkTo(parent.top, margin = size14Dp.dp)
                    end.linkTo(parent.end, margin = size14Dp.dp)
                }
            ) {
                Text(
                    text = stringResource(R.string.br_sim_banner_have_sim_card),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp)
                )

            }
            // The sim picture has a fixed size196Dp by size186Dp box, offset size100Dp from the
            // start and size85Dp from the bottom; FillBounds stretches the bitmap to that box
            // regardless of its aspect ratio.
            ImageBitmap(
                bitmap = simImage,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.constrainAs(hintLabel) {
                    start.linkTo(parent.start, margin = size100Dp.dp)
                    bottom.linkTo(parent.bottom, margin = size85Dp.dp)
                    width = Dimension.value(size196Dp.dp)
                    height = Dimension.value(size186Dp.dp)
                },
            )
            // The car picture is fixed at size360Dp by size202Dp in the bottom-right corner, inset
            // size50Dp and size20Dp, and its opacity comes from carAlpha.
            ImageBitmap(
                bitmap = carImage,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .constrainAs(itemSim) {
                        end.linkTo(parent.end, margin = size50Dp.dp)
                        bottom.linkTo(parent.bottom, margin = size20Dp.dp)
                        width = Dimension.value(size360Dp.dp)
                        height = Dimension.value(size202Dp.dp)
                    }
                    .alpha(carAlpha)
            )
            // Centred on the car picture horizontally and sitting size2Dp above the bottom button;
            // it uses the same carAlpha so the name fades together with the car.
            Text(
                text = carName,
                style = TypographyStyle.montserratSemiBoldCustomSp(dimenId = R.dimen._14wsp, textAlign = TextAlign.Center),
                modifier = Modifier
                    .constrainAs(itemPrice) {
                        start.linkTo(itemSim.start)
                        end.linkTo(itemSim.end)
                        // Refers to the button declared further down, which works because the
                        // constraint set is solved after all children are declared.
                        bottom.linkTo(item.top, margin = size2Dp.dp)
                    }
                    .alpha(carAlpha)
            )
            // The main call-to-action shares its end edge with the top-right action and sits
            // size14Dp above the bottom; the size modifier fixes it at _214wdp by _46wdp, and
            // maxLines = 2 lets the label wrap inside that height.
            MainButtonGradient(
                modifier = Modifier.constrainAs(item) {
                    end.linkTo(itemCar.end)
                    bottom.linkTo(parent.bottom, margin = size14Dp.dp)
                }
                    .size(
                        dimensionResource(id = R.dimen._214wdp),
                        dimensionResource(id = R.dimen._46wdp)
                    ),
                text = stringResource(R.string.br_sim_banner_watch_tariff),
                textStyle = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._14wsp,
                    textAlign = TextAlign.Center
                ),
                maxLines = 2,
                onClick = {
                    onGetClick()
                }
            )
        }
    }

}
