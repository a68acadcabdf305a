/*
 * Builds the login calendar screen from CalendarViewModel state. It maps the state, plus a large
 * set of dimension, colour and text-style resources, onto CalendarMainUiConstraintLayoutContent
 * and renders that in a full-screen ConstraintLayout. It can then add the all-rewards popup after
 * it. The selected page decides whether the main or the come-back rewards and last reward are
 * passed. Images named in the state are loaded from the game's assets asynchronously through
 * rememberGameBitmap. All clicks go to the view model's handlers.
 */
package com.norvavex.bronline.game.ui.calendar

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.utils.BitmapUtils
import com.norvavex.bronline.game.gui.calendar.CalendarViewModel
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType
import com.norvavex.bronline.game.theme.TypographyStyle

/** Alpha of the bonus strip while the main hint dims the dialog under it. */
private const val BONUS_ITEMS_ALPHA_UNDER_MAIN_HINT = 0.3f

/**
 * The login calendar (screen 71): the main dialog, and the all-rewards popup over it while open.
 */
@Composable
fun CalendarGui() {
    val viewModel = viewModel<CalendarViewModel>()
    // collectAsState is not lifecycle-aware: it keeps collecting for as long as this composable is
    // in composition.
    val uiState by viewModel.uiState.collectAsState()
    val isMainPage = uiState.selectedPage == CalendarScreenType.MAIN
    // rememberUpdatedState keeps one State object per timer text and updates its value on every
    // recomposition. The content therefore receives the same State instance and reads the latest
    // countdown through it.
    val secondsRewardText = rememberUpdatedState(uiState.secondsRewardText)
    val secondsNewDayText = rememberUpdatedState(uiState.secondsNewDayText)
    // One corner radius serves both shapes. The bottom shape rounds only its top-end and
    // bottom-start corners.
    val corner = dimensionResource(R.dimen._8wdp)

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // On MAIN the main rewards and last reward are passed, and on any other page the come-back
        // ones. Both lazy list states are remembered at this call site, so the lists keep their
        // scroll positions across recompositions. Bonus items get alpha 0.3 while the main hint is
        // visible and 1 otherwise. The level icon is a check when the level is reached and the
        // cross when it is not. onAllRewardsClick is wrapped to pass true. Content() runs with
        // this ConstraintLayout passed as scope.
        CalendarMainUiConstraintLayoutContent(
            scope = this,
            isNeedToShowComebackButton = uiState.isNeedToShowComebackButton,
            widthMainDialog = dimensionResource(R.dimen._748wdp),
            heightMainDialog = dimensionResource(R.dimen._336wdp),
            bgShape = RoundedCornerShape(corner),
            selectedPage = uiState.selectedPage,
            btmBgShape = RoundedCornerShape(topEnd = corner, bottomStart = corner),
            onCloseInterfaceClick = viewModel::onCloseInterfaceClick,
            shadowMarginTop = dimensionResource(R.dimen._4wdp),
            shadowMarginWithoutTopForBottom = dimensionResource(R.dimen._4wdp),
            topPaddingLastRewardAndTitle = dimensionResource(R.dimen._8wdp),
            lastRewardMargins = dimensionResource(R.dimen._12wdp),
            paddingShadow = dimensionResource(R.dimen._12wdp),
            widthLeftCard = dimensionResource(R.dimen._168wdp),
            lastReward = if (isMainPage) uiState.lastReward else uiState.comeBackLastReward,
            comeBackSubtitle = uiState.comeBackSubtitle,
            titleLastRewardStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
            descriptionRewardAndBPStyle = TypographyStyle.montserratMediumCustomSp(R.dimen._9wsp),
            startPaddingWithoutBlock = dimensionResource(R.dimen._14wdp),
            shadowMarginWithoutTopForVertical = dimensionResource(R.dimen._4wdp),
            listRewardsMarginStart = dimensionResource(R.dimen._14wdp),
            listMainRewardsMarginEnd = dimensionResource(R.dimen._14wdp),
            topMargin = dimensionResource(R.dimen._2wdp),
            heightRewardsBlock = dimensionResource(R.dimen._120wdp),
            standardRewards = if (isMainPage) uiState.mainRewards else uiState.comeBackRewards,
            mainScrollState = rememberLazyListState(),
            bonusScrollState = rememberLazyListState(),
            onItemClick = viewModel::onItemClick,
            padding11wdp = dimensionResource(R.dimen._11wdp),
            bonusRewards = uiState.bonusRewards,
            isNeedShowingBpLottieAnimation = uiState.isShowingBpNewSeason,
            isMainInfoVisible = uiState.isMainInfoVisible,
            sizeOfHintIcons = dimensionResource(R.dimen._16wdp),
            defaultIconColor = colorResource(R.color.white),
            paddingHintText = dimensionResource(R.dimen._4wdp),
            currentDays = uiState.currentDays,
            maxDays = uiState.maxDays,
            textSeasonSecondColor = colorResource(R.color.yellow),
            seasonInfoStyle = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp),
            paddingHintIcons = dimensionResource(R.dimen._12wdp),
            minWidthDayTimer = dimensionResource(R.dimen._72wdp),
            allValueOfRewards = uiState.allValueOfRewards,
            minWidthRewardTimer = dimensionResource(R.dimen._72wdp),
            isBonusInfoVisible = uiState.isBonusInfoVisible,
            alphaForBonusItemsIsMainHint = if (uiState.isMainInfoVisible) BONUS_ITEMS_ALPHA_UNDER_MAIN_HINT else 1f,
            playingDays = uiState.playingDays,
            minRewardLevel = uiState.minRewardLevel,
            actualLevelIcon = if (uiState.isLevelReached) R.drawable.ic_check_correct else R.drawable.ic_close_rounded,
            isNeedToShowNotificationMain = uiState.isNeedToShowNotificationMain,
            isNeedToShowNotificationComeBack = uiState.isNeedToShowNotificationComeBack,
            onTopSwitchButtonsClick = viewModel::onTopSwitchButtonsClick,
            bgOfEventBitmap = rememberGameBitmap(uiState.bgImage),
            bgComeBackEventBitmap = rememberGameBitmap(uiState.comeBackBgImage),
            widthOfButtonClose = dimensionResource(R.dimen._40wdp),
            heightOfButtonClose = dimensionResource(R.dimen._30wdp),
            sizeOfSeasonIcon = dimensionResource(R.dimen._18wdp),
            seasonColor = Color(uiState.seasonColor),
            titleSeason = uiState.titleSeason,
            nameSeasonAndHintButton = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp),
            paddingBetweenTopButtons = dimensionResource(R.dimen._8wdp),
            icSeasonCalendarBitmap = rememberGameBitmap(uiState.seasonIcon),
            icComeBackSeasonCalendarBitmap = rememberGameBitmap(uiState.comeBackSeasonIcon),
            sizeOfHintButtons = dimensionResource(R.dimen._18wdp),
            onInfoMainListClick = viewModel::onInfoMainListClick,
            onAllRewardsClick = { viewModel.onAllRewardsClick(true) },
            secondsRewardText = secondsRewardText,
            onInfoBonusListClick = viewModel::onInfoBonusListClick,
            isShowingBpNewSeason = uiState.isShowingBpNewSeason,
            heightBpButton = dimensionResource(R.dimen._30wdp),
            textBPButton = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center),
            onBlackPassCLick = viewModel::onBlackPassClick,
            secondsNewDayText = secondsNewDayText,
            hintSize = R.dimen._9wsp,
            paddingHintButton = dimensionResource(R.dimen._12wdp),
            onCloseHintClick = viewModel::onCloseHintClick
        ).Content()
    }

    // The popup is emitted after the ConstraintLayout, so a parent that stacks its children draws
    // it above the calendar. It always lists mainRewards, whichever page is selected, and closing
    // passes false to the same handler that opened it with true.
    IfTrue(uiState.isAllGiftsVisible) {
        CalendarAllGiftsUi(
            rewards = uiState.mainRewards,
            timerText = uiState.secondsRewardText,
            onCloseClick = { viewModel.onAllRewardsClick(false) }
        )
    }
}

/** The picture [path] of the game's assets, once the game sends it; nothing while [path] is empty. */
@Composable
private fun rememberGameBitmap(path: String): MutableState<Bitmap?> {
    // Keyed on path, so a new path starts from a fresh null state and the previous picture is not
    // shown while the new one loads.
    val bitmap = remember(path) { mutableStateOf<Bitmap?>(null) }
    // The effect restarts whenever path changes. An empty path launches nothing, so the state
    // stays null.
    LaunchedEffect(path) {
        if (path.isNotEmpty()) {
            // The callback writes into the state. Anything that reads its value recomposes once
            // the bitmap arrives.
            BitmapUtils.getBitmapFromAssetsAsync(path) { bitmap.value = it }
        }
    }
    // The State itself is returned, not its value. Reading is deferred to whoever reads .value
    // inside the content.
    return bitmap
}
