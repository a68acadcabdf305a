/*
 * Hosts the cases screen. It collects `CasesViewModel.uiState` with lifecycle awareness, draws the
 * background bitmap cropped to the full screen, draws the main layout on it, and then draws at
 * most one overlay panel, picked by a `when` in priority order. Every user action goes back to a
 * view-model method, and nothing here writes `uiState`. `CasesMainUi` keeps a little local Compose
 * state (the layout width, a reward image and its type) and hands the holders down to
 * `CasesMainUiConstraintLayoutContent`, whose returned composable it calls at once. All overlays
 * share one layout, `CasesPanel`, which differs only in which optional parts are given.
 */
package com.norvavex.bronline.game.ui.cases

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.cases.CasesUiState
import com.norvavex.bronline.game.gui.cases.CasesViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.cases.ui.CasesMainUiConstraintLayoutContent
import com.norvavex.bronline.game.ui.cases.uiblock.rarityColor
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * The cases screen (73): the main screen, and over it the tutorial, the error, an opening's
 * result, the bonus hint or the spray's panel, whichever the state shows.
 */
@Composable
fun CasesGui() {
    // `viewModel()` resolves the instance from the nearest `ViewModelStoreOwner`, so
    // recompositions reuse the same view model.
    val viewModel = viewModel<CasesViewModel>()
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val strings = uiState.casesStrings
    Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.black_gray_blue))) {
        // Drawn first, so the main layout and any panel lie over it.
        ImageBitmap(bitmap = uiState.bgImage, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        CasesMainUi(uiState, viewModel)
        // `getOrNull` shows the tutorial only while `tutorialPage` is a valid index. For example,
        // with three pages, the values 0..2 show a page, while 3 or -1 give null and hide the
        // tutorial.
        val tutorialPage = strings.mainHintList.getOrNull(uiState.tutorialPage)
        val bonusHint = uiState.casesBonusHintAttachment
        // Only the first true branch draws, so the order sets priority. For example, with
        // `isError` true and `caseOpenState` 2, the error panel shows and the rewards panel does
        // not.
        when {
            tutorialPage != null -> CasesPanel(
                image = tutorialPage.imageBitmap,
                title = tutorialPage.title,
                lines = listOfNotNull(tutorialPage.textFirst, tutorialPage.textSecond, tutorialPage.textThird),
                buttonText = tutorialPage.buttonText,
                onButtonClick = viewModel::nextTutorialPage
            )
            // Empty request strings are dropped so the panel has no blank lines. If both are
            // empty, only the button remains.
            uiState.isError -> CasesPanel(
                lines = listOf(strings.requestString1, strings.requestString2).filter { it.isNotEmpty() },
                buttonText = uiState.caseActionName,
                onButtonClick = viewModel::onCaseAction
            )
            // State 4 shows one line: the error string when `wasError` is set, otherwise the
            // converted message.
            uiState.caseOpenState == 4 -> CasesPanel(
                lines = listOf(AnnotatedString(stringResource(if (uiState.wasError) R.string.error_string else R.string.cases_dust_converted))),
                buttonText = stringResource(R.string.common_close),
                onButtonClick = viewModel::closeResult
            )
            // States 2 and 3 both list the rewards just opened, one line each, with the name
            // coloured by `rarityColor` of the reward's rarity.
            uiState.caseOpenState == 2 || uiState.caseOpenState == 3 -> CasesPanel(
                title = AnnotatedString(stringResource(R.string.cases_result_title)),
                lines = uiState.openCaseRewards.map { reward ->
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = colorResource(rarityColor(reward.rarity)))) { append(reward.name) }
                    }
                },
                buttonText = stringResource(R.string.common_close),
                onButtonClick = viewModel::closeResult
            )
            // Both conditions are needed: when `isBonusHintShown` is true but the attachment is
            // null, no panel is drawn.
            uiState.isBonusHintShown && bonusHint != null -> CasesPanel(
                image = bonusHint.bannerBitmap,
                title = AnnotatedString(bonusHint.topTitle),
                lines = listOf(bonusHint.textFirst, AnnotatedString(bonusHint.textSecond), bonusHint.textThird, bonusHint.textFourth),
                buttonText = stringResource(R.string.common_close),
                onButtonClick = { viewModel.showBonusHint(false) }
            )
            // This is the only panel with a second button: the main button calls `convertDust`,
            // and the extra close button hides the panel.
            uiState.isSprayInfoShown -> CasesPanel(
                title = strings.uniqueCaseHintText,
                lines = listOf(
                    strings.scaleHintText,
                    AnnotatedString(stringResource(R.string.common_progress_value, uiState.valueOfCurrentDust, uiState.valueOfMaxDust))
                ),
                buttonText = stringResource(R.string.cases_dust_convert),
                onButtonClick = viewModel::convertDust,
                onCloseClick = { viewModel.showSprayInfo(false) }
            )
        }
    }
}

/** The main screen: [CasesMainUiConstraintLayoutContent] fed from the state. */
@Composable
private fun CasesMainUi(uiState: CasesUiState, viewModel: CasesViewModel) {
    // Converts `_50wdp` to whole pixels. The same value is passed as both the width and the height
    // of the image.
    val imageSize = with(LocalDensity.current) { dimensionResource(R.dimen._50wdp).roundToPx() }
    // This holder stays 0 until the first layout, after which `onSizeChanged` writes the layout's
    // pixel width on every resize.
    val parentWidthDelegate = remember { mutableIntStateOf(0) }
    // Keyed on `selectedCaseId`, so choosing another case starts with a null bitmap and type 0.
    val rewardImageDelegate = remember(uiState.selectedCaseId) { mutableStateOf<Bitmap?>(null) }
    val rewardImageTypeDelegate = remember(uiState.selectedCaseId) { mutableStateOf(0) }
    // This reruns whenever `rewardForDisplay` changes and copies its render type into the holder.
    // A null reward leaves the last value in place. It is not keyed on the case, so after a case
    // switch the type stays 0 until the reward changes.
    LaunchedEffect(uiState.rewardForDisplay) {
        uiState.rewardForDisplay?.let { rewardImageTypeDelegate.value = it.renderAttachment.type }
    }
    // These are the same two states that show the result panel. While they last, the name shown
    // comes from the opened reward, otherwise from the reward scrolled to.
    val isOpened = uiState.caseOpenState == 2 || uiState.caseOpenState == 3
    val shownReward = if (isOpened) uiState.rewardForDisplay else uiState.scrolledReward
    val prices = uiState.casePricesModel
    val strings = uiState.casesStrings
    val darkColor = colorResource(R.color.black_gray_blue)
    val lightColor = colorResource(R.color.gray_blue)
    // The size callback feeds `parentWidthDelegate`, so the content can read the layout's width in
    // pixels.
    ConstraintLayout(modifier = Modifier.fillMaxSize().onSizeChanged { parentWidthDelegate.intValue = it.width }) {
        // The trailing `()` calls the composable that this returns, inside this scope.
        // `rewardNameVisibility` is 1 or 0 depending on whether a reward is known, a button type
        // is 2 when its sale is non-null and 1 otherwise, and `goToCasePos` is -1 when no case
        // matches the id. With hints open, the close button calls `closeHints` instead of `close`.
        CasesMainUiConstraintLayoutContent(
            scope = this,
            bcAmount = uiState.bcCasesText,
            onBcButtonClick = viewModel::topUpBc,
            marginForBlockBonusProgress = dimensionResource(R.dimen._10wdp).value,
            bonuses = uiState.selectedBonuses,
            progressBarStatesInFloat = uiState.progressBarMap,
            openingsCount = uiState.currentBCCount,
            widthOfImage = imageSize,
            onBonusInfoClick = { viewModel.showBonusHint(true) },
            onBonusClick = { _, bonusId -> viewModel.claimBonus(bonusId) },
            selectedCase = uiState.selectedCase,
            caseDate = uiState.selectedCase.date,
            isHintsOpened = uiState.isHintsOpened,
            marginForBlockRewardList = dimensionResource(R.dimen._10wdp).value,
            allRewardsBottom = uiState.selectedRewards,
            goToBottomItemPos = uiState.scrolledPosition,
            heightOfImage = imageSize,
            onClickBottomItem = viewModel::selectReward,
            selectItem = viewModel::selectReward,
            marginForBtnClose = dimensionResource(R.dimen._20wdp).value,
            onCloseClick = if (uiState.isHintsOpened) viewModel::closeHints else viewModel::close,
            marginForBlockOpenButtons = dimensionResource(R.dimen._8wdp).value,
            rewardNameVisibility = if (shownReward != null) 1f else 0f,
            rewardName = shownReward?.name.orEmpty(),
            rewardTitleColorRarity = rarityColor(shownReward?.rarity ?: 0),
            priceOneCase = prices.priceOne,
            priceTenCases = prices.priceMany,
            saleOneCase = prices.saleOne,
            saleTenCase = prices.saleMany,
            salePriceOneCase = prices.salePriceOne,
            salePriceTenCases = prices.salePriceMany,
            openOneWidth = 0.5f,
            openTenWidth = 0.5f,
            btnOneAlpha = 1f,
            btnTenAlpha = 1f,
            typeOpenOneCaseButton = if (prices.saleOne != null) 2 else 1,
            typeOpenTenCaseButton = if (prices.saleMany != null) 2 else 1,
            onOpenOneClick = { viewModel.openCases(false) },
            onOpenTenClick = { viewModel.openCases(true) },
            marginForBlockChooseCase = dimensionResource(R.dimen._20wdp).value,
            casesList = uiState.casesList,
            selectedCaseId = uiState.selectedCaseId,
            goToCasePos = uiState.casesList.indexOfFirst { it.id == uiState.selectedCaseId },
            onSelectCase = viewModel::selectCase,
            topMarginForBtnRewards = dimensionResource(R.dimen._10wdp).value,
            endMarginForBtnRewards = dimensionResource(R.dimen._20wdp).value,
            onBpRewardsClick = viewModel::openBpRewards,
            legendaryCaseBitmap = uiState.images["img_case_special.png"],
            valueOfDustProgress = uiState.valueOfCurrentDust,
            maxDustProgress = uiState.valueOfMaxDust,
            onInfoSprayClick = { viewModel.showSprayInfo(true) },
            rewardImageDelegate = rewardImageDelegate,
            rewardImageTypeDelegate = rewardImageTypeDelegate,
            parentWidthDelegate = parentWidthDelegate,
            closeBtnRes = R.drawable.ic_close,
            hintHorizontalBrush = Brush.horizontalGradient(listOf(lightColor, darkColor)),
            hintSaleOneMargin = dimensionResource(R.dimen._20wdp).value,
            hintVerticalBrush = Brush.verticalGradient(listOf(lightColor, darkColor)),
            hintSaleTenMargin = dimensionResource(R.dimen._20wdp).value,
            hintVerticalBrushRevers = Brush.verticalGradient(listOf(darkColor, lightColor)),
            hintScaleMargin = dimensionResource(R.dimen._40wdp).value,
            saleOneHintText = strings.saleOneHintText,
            saleTenHintText = strings.saleTenHintText,
            uniqueCaseHintText = strings.uniqueCaseHintText,
            scaleHintText = strings.scaleHintText
        )()
    }
}

/**
 * A panel over the screen: [image], [title], [lines] and the button ([buttonText]); with
 * [onCloseClick] a second button closes it.
 */
@Composable
private fun CasesPanel(
    image: Bitmap? = null,
    title: AnnotatedString? = null,
    lines: List<AnnotatedString>,
    buttonText: String,
    onButtonClick: () -> Unit,
    onCloseClick: (() -> Unit)? = null
) {
    // The backdrop colour covers the whole screen behind the panel column.
    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._300wdp))
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
                .padding(dimensionResource(R.dimen._12wdp)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image and title are emitted only when given, and the column spaces whatever is
            // present `_6wdp` apart.
            image?.let { ImageBitmap(bitmap = it, modifier = Modifier.height(dimensionResource(R.dimen._100wdp))) }
            title?.let { Text(text = it, style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, textAlign = TextAlign.Center)) }
            lines.forEach {
                Text(text = it, style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center))
            }
            MainButtonGradient(
                modifier = Modifier.width(dimensionResource(R.dimen._200wdp)).height(dimensionResource(R.dimen._30wdp)),
                text = buttonText,
                onClick = onButtonClick
            )
            // The text button exists only when `onCloseClick` is passed, which among this file's
            // panels is only the spray panel.
            onCloseClick?.let {
                TextButton(onClick = it) {
                    Text(text = stringResource(R.string.common_close), style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp))
                }
            }
        }
    }
}
