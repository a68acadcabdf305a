/*
 * Builds the event's main screen from one UpgradeObjectEventUiState snapshot and the view model.
 * It draws a dimming layer, then a full-screen ConstraintLayout whose whole layout is handed to
 * UpgradeObjectEventConstraintContent. This function only prepares inputs: brushes, a shape, a
 * shared click-enabled flag and dimension values read as plain numbers. It maps every uiState
 * field and view-model handler onto the content's parameters. Data flows one way: state is read
 * here and each user action goes back through a view-model method reference, so a new state
 * recomposes this function.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventUiState
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventViewModel

/**
 * The event's screen over the dimmed game: the object of [uiState] with its level, currency,
 * gifts, bag, upgrades and top lists (the player view) or the servers' ranking (the server view),
 * and the hints of the info mode.
 */
@Composable
internal fun UpgradeObjectEventMain(
    uiState: UpgradeObjectEventUiState,
    viewModel: UpgradeObjectEventViewModel
) {
    // One MutableState for the whole screen, true at first and kept across recompositions by
    // remember. The content receives this same instance, so a change made through it by one
    // control is seen by every other control that reads it.
    val isButtonEnabledState = remember { mutableStateOf(true) }
    // Rebuilt on each recomposition from the colour resources. It fades from black_gray_blue at
    // the start edge to transparent at the end.
    val horizontalGradientBrush = Brush.horizontalGradient(
        listOf(colorResource(R.color.black_gray_blue), Color.Transparent)
    )
    // Top-to-bottom gradient from gray_blue to black_gray_blue_2, passed on as buttonContentBrush.
    val buttonContentBrush = Brush.verticalGradient(
        listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue_2))
    )
    // Top-to-bottom gradient from turquoise to gray_blue, passed on as infoBrush.
    val infoBrush = Brush.verticalGradient(
        listOf(colorResource(R.color.turquoise), colorResource(R.color.gray_blue))
    )
    // A single _3wdp rounded-corner shape that the content receives as shape.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))

    Box(modifier = Modifier.fillMaxSize()) {
        // Composed first, so the dimming lies under the layout. The getter returns a composable
        // lambda, and the second pair of parentheses invokes it.
        `ComposableSingletons$UpgradeObjectEventMainKt`.getDimmingSurface()()
        // fillMaxSize gives the constraints the whole screen to anchor to.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // scope = this is the ConstraintLayoutScope, which the content uses to create and link
            // its references, and Content() is called inside this lambda, where that scope is
            // valid. Margins are passed as the raw numbers of their Dp values. upgradeBtnOffset is
            // also truncated by toInt(), so a value of 16.7 becomes 16. The event name and the bag
            // text pass through htmlTextToAnnotatedString on each recomposition. Every callback is
            // a bound view-model method reference, so taps reach the view model directly.
            UpgradeObjectEventConstraintContent(
                scope = this,
                isInfoVisible = uiState.isInfoVisible,
                isEventObjectPlayer = uiState.isEventObjectPlayer,
                eventObjectRes = uiState.eventObjectRes,
                upgradeObjMargin = dimensionResource(R.dimen._52wdp).value,
                horizontalGradientBrush = horizontalGradientBrush,
                levelTitleRefMarginTop = dimensionResource(R.dimen._10wdp).value,
                eventObjectLevel = uiState.eventObjectLevel,
                upgradeObjectImages = uiState.upgradeObjectImages,
                upgradeObjectStrings = uiState.upgradeObjectStrings,
                energySpent = uiState.energySpent,
                energyScore = uiState.energyScore,
                isButtonEnabledState = isButtonEnabledState,
                onCloseHintClick = viewModel::onCloseHintClick,
                onCloseClick = viewModel::onCloseClick,
                energyScoreMargin = dimensionResource(R.dimen._6wdp).value,
                btnTurnOnServerUpgradeObjectMargin = dimensionResource(R.dimen._10wdp).value,
                buttonContentBrush = buttonContentBrush,
                onTurnBlockingLoadingClick = viewModel::onTurnBlockingLoadingClick,
                onEventObjectServerClick = viewModel::onEventObjectServerClick,
                btnTurnOnPlayerUpgradeObjectMarginStart = dimensionResource(R.dimen._20wdp).value,
                btnTurnOnPlayerUpgradeObjectMarginBottom = dimensionResource(R.dimen._20wdp).value,
                onEventObjectPlayerClick = viewModel::onEventObjectPlayerClick,
                infoBtnMargin = dimensionResource(R.dimen._16wdp).value,
                onInfoClick = viewModel::onInfoClick,
                infoBrush = infoBrush,
                eventObjectName = uiState.eventObjectName.htmlTextToAnnotatedString(),
                onLevelEventObjectClick = viewModel::onLevelEventObjectClick,
                shape = shape,
                onBagClick = viewModel::onBagClick,
                bagQuestionButtonRefEndMargin = dimensionResource(R.dimen._6wdp).value,
                onGiftsQuestionClick = viewModel::onGiftsQuestionClick,
                bagQuestionTextRefBottomMargin = dimensionResource(R.dimen._2wdp).value,
                numberGifts = uiState.numberGifts,
                bagText = uiState.bagText.htmlTextToAnnotatedString(),
                onWantBuyGiftClick = viewModel::onWantBuyGiftClick,
                onCurrencyEventInfoClick = viewModel::onCurrencyEventInfoClick,
                countEnergy = uiState.countEnergy,
                upgradeBtnOffset = dimensionResource(R.dimen._16wdp).value.toInt(),
                isUpgradeThreeEnable = uiState.isUpgradeThreeEnable,
                isBlockClick = uiState.isBlockClick,
                onBuyUpgradeThreeClick = viewModel::onBuyUpgradeThreeClick,
                isUpgradeOneEnable = uiState.isUpgradeOneEnable,
                onBuyUpgradeOneClick = viewModel::onBuyUpgradeOneClick,
                upgradeOneOffsetX = dimensionResource(R.dimen._12wdp).value,
                isUpgradeTwoEnable = uiState.isUpgradeTwoEnable,
                onBuyUpgradeTwoClick = viewModel::onBuyUpgradeTwoClick,
                updateCost = uiState.updateCost,
                upgradeBtnHintMargin = dimensionResource(R.dimen._8wdp).value,
                onTopListServerClick = viewModel::onTopListServerClick,
                onTopListPlayerClick = viewModel::onTopListPlayerClick,
                topServersList = uiState.topServersList,
                bagHintBottomMargin = dimensionResource(R.dimen._6wdp).value
            ).Content()
        }
    }
}
