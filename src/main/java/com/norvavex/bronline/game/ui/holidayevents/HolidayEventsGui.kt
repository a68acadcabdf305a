/*
 * Composes the holiday events screen from its view model's state. Every value and callback is
 * routed into HolidayEventsConstraintLayoutContent. This function's own work is to turn the single
 * isExpanded flag into animated values: the two panel widths and the two tab alphas. All four
 * share the same 300 ms tween, so the rewards panel and the gain panel open and close together.
 */
package com.norvavex.bronline.game.ui.holidayevents

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.holidayevents.HolidayEventsViewModel

/** How long the panels take to open or close. */
private const val EXPAND_ANIMATION_MS = 300

/** Alpha of an expand tab while its panel is open. */
private const val EXPANDED_TAB_ALPHA = 0.5f

/**
 * The holiday events panel (gui 30): the rewards row and the gain row, whose panels open and close
 * together from their expand tabs.
 */
@Composable
fun HolidayEventsGui() {
    // Obtained through viewModel(), so recompositions get the same instance for the current
    // ViewModelStoreOwner and its state survives.
    val viewModel = viewModel<HolidayEventsViewModel>()
    // Each new state emitted by the view model recomposes this function.
    val uiState by viewModel.uiState.collectAsState()

    // The closed width target, shared by both panels.
    val zeroWidth = dimensionResource(R.dimen._0wdp)
    // The widths go to the content as State objects, not values. Each animation frame is therefore
    // read where the content reads it, not in this function.
    val topWidth = animateDpAsState(
        targetValue = if (uiState.isExpanded) dimensionResource(R.dimen._630wdp) else zeroWidth,
        animationSpec = tween(EXPAND_ANIMATION_MS),
        label = "rewards width"
    )
    // The gain panel opens to 400wdp, against 630wdp for the rewards panel.
    val botWidth = animateDpAsState(
        targetValue = if (uiState.isExpanded) dimensionResource(R.dimen._400wdp) else zeroWidth,
        animationSpec = tween(EXPAND_ANIMATION_MS),
        label = "gain width"
    )
    // One target serves both tabs: 0.5 while open, 1 while closed.
    val tabAlpha = if (uiState.isExpanded) EXPANDED_TAB_ALPHA else 1f
    val topBtnAlpha = animateFloatAsState(tabAlpha, tween(EXPAND_ANIMATION_MS), label = "rewards tab alpha")
    val botBtnAlpha = animateFloatAsState(tabAlpha, tween(EXPAND_ANIMATION_MS), label = "gain tab alpha")

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // The content object is built with all state and callbacks and then invoked immediately
        // inside this ConstraintLayout scope. The colours held in state are wrapped into Compose
        // Color values here.
        HolidayEventsConstraintLayoutContent(
            scope = this,
            rewardLevel = uiState.rewardLevel,
            rewardsBitmapImage = uiState.rewardsBitmapImage,
            topBtnAlpha = topBtnAlpha,
            onExpandButtonClick = viewModel::onExpandButtonClick,
            seasonColor = Color(uiState.seasonColor),
            gainLevel = uiState.gainLevel,
            gainBitmapImage = uiState.gainBitmapImage,
            botBtnAlpha = botBtnAlpha,
            botWidth = botWidth,
            seasonCurrencyBitmap = uiState.seasonCurrencyBitmap,
            holidayEventsGainBlockData = uiState.holidayEventsGainBlockData,
            shadowColorForEventIcon = Color(uiState.shadowColorForEventIcon),
            onButtonGainLvlUp = viewModel::onButtonGainLvlUp,
            isNeedToShowOfferImage = uiState.isNeedToShowOfferImage,
            topWidth = topWidth,
            rewardsList = uiState.rewardsList,
            seasonIcon = uiState.seasonIcon,
            onClickPlusButton = viewModel::onClickPlusButton,
            onItemClick = viewModel::onItemClick,
            offerImage = uiState.offerImage
        )()
    }
}
