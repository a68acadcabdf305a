/*
 * Wires BpRewardsViewModel's state and callbacks into BpRewardsMainUIConstraintLayoutContent
 * inside a full-screen ConstraintLayout. Besides the state fields, it adds local pieces: a shared
 * button-enabled flag, a fallback refresh bitmap, gradient brushes, a shape, a border and margins.
 * The margins are passed as raw Float dp values taken from dimension resources. The tutorial's
 * open and close both call showTutorial, with true and false.
 */
package com.norvavex.bronline.game.ui.bprewards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.bprewards.BpRewardsViewModel

/** The Black Pass rewards screen (74): [BpRewardsMainUIConstraintLayoutContent] fed from its view model. */
@Composable
fun BpRewardsGui() {
    val viewModel = viewModel<BpRewardsViewModel>()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Created true and owned here, then passed down as a MutableState so the children can read and
    // change it. It is remembered across recompositions but is not kept in the view model.
    val isButtonsEnabledState = remember { mutableStateOf(true) }
    // The fallback drawable is decoded into a bitmap only while the state holds no refresh bitmap,
    // and remember keeps it from being decoded again. checkNotNull throws IllegalStateException if
    // the drawable cannot be loaded.
    val refreshBitmap = uiState.refreshBitmap
        ?: remember { checkNotNull(ContextCompat.getDrawable(context, R.drawable.ic_tanpin_refresh)).toBitmap() }
    val infoBrush = Brush.verticalGradient(listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue_2)))
    ConstraintLayout(modifier = Modifier.fillMaxSize().background(colorResource(R.color.black_gray_blue))) {
        // marginForBtnCloseTutorial is the negated value of the 290wdp dimension, so it is passed
        // as a negative number.
        BpRewardsMainUIConstraintLayoutContent(
            annotatedText = uiState.texts,
            isBpRewardsScreen = uiState.isBpRewardsScreen,
            brushForBtnClose = Brush.verticalGradient(listOf(colorResource(R.color.white), colorResource(R.color.white_80))),
            marginForBtnClose = dimensionResource(R.dimen._8wdp).value,
            listWithItems = uiState.items,
            isButtonsEnabledState = isButtonsEnabledState,
            filterState = uiState.filterState,
            renderSize = uiState.renderSize,
            emptyIconRes = R.drawable.ic_rewards,
            onItemClick = viewModel::onItemClick,
            onItemsRequested = viewModel::requestItems,
            isHasTanpin = uiState.isHasTanpin,
            isTutorialEnabled = uiState.isTutorialEnabled,
            imagesForFilterList = uiState.filters,
            isButtonFilterBlocked = uiState.isButtonFilterBlocked,
            listOfAlarmsForButtons = uiState.alarms,
            onStartFilterButtonPressed = viewModel::selectFilter,
            marginForButtonInfo = dimensionResource(R.dimen._10wdp).value,
            brushForBtnInfo = infoBrush,
            shapeForButtonInfo = RoundedCornerShape(dimensionResource(R.dimen._3wdp)),
            borderForButtonInfo = BorderStroke(dimensionResource(R.dimen._1wdp), colorResource(R.color.white_25)),
            onInfoClick = { viewModel.showTutorial(true) },
            onCloseClick = viewModel::close,
            refreshButtonBitmap = refreshBitmap,
            onButtonUpdateTanpinClicked = viewModel::refreshTanpin,
            marginForBtnCloseTutorial = -dimensionResource(R.dimen._290wdp).value,
            onCloseInfoClick = { viewModel.showTutorial(false) },
            margin36wdp = dimensionResource(R.dimen._36wdp).value,
            topHintsList = uiState.topHints,
            margin18wdp = dimensionResource(R.dimen._18wdp).value,
            bottomHintsList = uiState.bottomHints,
            onButtonCasesPressed = viewModel::openCases
        )
    }
}
