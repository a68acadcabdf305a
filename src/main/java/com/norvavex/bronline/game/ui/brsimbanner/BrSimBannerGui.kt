/*
 * Collects the banner view model's state and maps it onto BrSimBannerContentConstraintLayout,
 * whose returned content is invoked inside a full-screen ConstraintLayout. Three drawables are
 * decoded to bitmaps once, and each tariff in the state becomes one composable page for the pager.
 * Sizes are passed as bare floats taken from wdp dimension resources. Click callbacks are the view
 * model's own handler methods, passed by reference.
 */
package com.norvavex.bronline.game.ui.brsimbanner

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.brsimbanner.BrSimBannerViewModel

/**
 * Screen 67: the SIM card's banner over its background, with the tariffs to page through, the
 * SIM card, the prize car, "I have a SIM card", the main button and (when allowed) the close
 * button.
 */
@Composable
fun BrSimBannerGui() {
    val viewModel = viewModel<BrSimBannerViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause while the screen is not visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember has no key, so the three bitmaps are decoded once and kept across recompositions.
    // The !! turns a null drawable into an exception.
    val (bgImage, simImage, carImage) = remember {
        listOf(R.drawable.img_br_sim_banner_bg, R.drawable.img_br_sim_card, R.drawable.img_br_sim_car)
            .map { ContextCompat.getDrawable(context, it)!!.toBitmap() }
    }
    // The page list is rebuilt on each recomposition, and each lambda captures its own tariff.
    // With no tariffs the list is empty.
    val pages = uiState.tariffs.map { tariff -> @Composable { BrSimBannerTariffCard(tariff) } }
    // The count lambda reads pages.size, so the pager follows the current tariff count. For
    // example, three tariffs give pages 0 to 2.
    val pagerState = rememberPagerState { pages.size }
    val coroutineScope = rememberCoroutineScope()

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // Each dimension's .value strips the Dp unit and passes the number of dp as a Float. The
        // trailing () invokes the returned content within this ConstraintLayout's scope. carAlpha
        // is 0 for an empty car name and 1 otherwise, while the car bitmap is passed either way.
        BrSimBannerContentConstraintLayout(
            scope = this,
            bgImage = bgImage,
            size15Dp = dimensionResource(R.dimen._15wdp).value,
            showBtnClose = uiState.isCloseShown,
            size18Dp = dimensionResource(R.dimen._18wdp).value,
            size36Dp = dimensionResource(R.dimen._36wdp).value,
            pagerState = pagerState,
            coroutineScope = coroutineScope,
            size14Dp = dimensionResource(R.dimen._14wdp).value,
            onHaveSimCardClick = viewModel::onHaveSimCardClick,
            size100Dp = dimensionResource(R.dimen._100wdp).value,
            size85Dp = dimensionResource(R.dimen._85wdp).value,
            size196Dp = dimensionResource(R.dimen._196wdp).value,
            size186Dp = dimensionResource(R.dimen._186wdp).value,
            simImage = simImage,
            size50Dp = dimensionResource(R.dimen._50wdp).value,
            size20Dp = dimensionResource(R.dimen._20wdp).value,
            size360Dp = dimensionResource(R.dimen._360wdp).value,
            size202Dp = dimensionResource(R.dimen._202wdp).value,
            carAlpha = if (uiState.carName.isEmpty()) 0f else 1f,
            carImage = carImage,
            size2Dp = dimensionResource(R.dimen._2wdp).value,
            carName = AnnotatedString(uiState.carName),
            onGetClick = viewModel::onGetClick,
            size19Dp = dimensionResource(R.dimen._19wdp).value,
            onCloseClick = viewModel::onCloseClick,
            listOfContentForPager = pages
        )()
    }
}
