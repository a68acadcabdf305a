package com.norvavex.bronline.game.ui.cases.ui

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.gui.cases.model.CasesBonusModel
import com.norvavex.bronline.game.gui.cases.model.ImageModel
import com.norvavex.bronline.game.gui.cases.model.RewardsItemModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.cases.uiblock.CasesBonusBlock
import com.norvavex.bronline.game.ui.cases.uiblock.CasesBottomRewardBlock
import com.norvavex.bronline.game.ui.cases.uiblock.CasesChoiceListBlock
import com.norvavex.bronline.game.ui.cases.uiblock.CasesOpenButtonsBlock
import com.norvavex.bronline.game.ui.cases.uiblock.CasesRewardBlock
import com.norvavex.bronline.game.ui.cases.uiblock.CasesSprayScaleBlock
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.block.main.CommonBcBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock
import com.norvavex.bronline.game.ui.widget.other.GradientAngle
import com.norvavex.bronline.game.ui.widget.other.gradientOffset
import java.util.Locale

/**
 * Content of the cases screen, laid out inside the given ConstraintLayoutScope. Calling the
 * instance emits every child and its constraints. The three delegate states are read here and also
 * written by the reward list's long click, so the shown reward image is shared state rather than a
 * plain input.
 */
private class CasesMainUiConstraintLayoutContent(
    val contentTracker: MutableState<Unit>,
    val scope: ConstraintLayoutScope,
    val onHelpersChanged: () -> Unit,
    val bcAmount: AnnotatedString,
    val onBcButtonClick: () -> Unit,
    val marginForBlockBonusProgress: Float,
    val bonuses: List<CasesBonusModel?>,
    val progressBarStatesInFloat: List<Float>,
    val openingsCount: Int,
    val widthOfImage: Int,
    val onBonusInfoClick: () -> Unit,
    val onBonusClick: (Float, Int) -> Unit,
    val selectedCase: Case,
    val caseDate: String?,
    val isHintsOpened: Boolean,
    val marginForBlockRewardList: Float,
    val allRewardsBottom: List<RewardsItemModel>,
    val goToBottomItemPos: Int,
    val heightOfImage: Int,
    val onClickBottomItem: (Int) -> Unit,
    val selectItem: (Int) -> Unit,
    val marginForBtnClose: Float,
    val onCloseClick: () -> Unit,
    val marginForBlockOpenButtons: Float,
    val rewardNameVisibility: Float,
    val rewardName: String,
    val rewardTitleColorRarity: Int,
    val priceOneCase: String,
    val priceTenCases: String,
    val saleOneCase: Int?,
    val saleTenCase: Int?,
    val salePriceOneCase: String,
    val salePriceTenCases: String,
    val openOneWidth: Float,
    val openTenWidth: Float,
    val btnOneAlpha: Float,
    val btnTenAlpha: Float,
    val typeOpenOneCaseButton: Int,
    val typeOpenTenCaseButton: Int,
    val onOpenOneClick: (Boolean) -> Unit,
    val onOpenTenClick: (Boolean) -> Unit,
    val marginForBlockChooseCase: Float,
    val casesList: List<Int>,
    val selectedCaseId: Int,
    val goToCasePos: Int,
    val onSelectCase: (Int) -> Unit,
    val topMarginForBtnRewards: Float,
    val endMarginForBtnRewards: Float,
    val onBpRewardsClick: () -> Unit,
    val legendaryCaseBitmap: Bitmap,
    val valueOfDustProgress: Int,
    val maxDustProgress: Int,
    val onInfoSprayClick: () -> Unit,
    val rewardImageDelegate: MutableState<List<ImageModel>?>,
    val rewardImageTypeDelegate: MutableState<Int>,
    val parentWidthDelegate: MutableIntState,
    val closeBtnRes: Int,
    val hintHorizontalBrush: Brush,
    val hintSaleOneMargin: Float,
    val hintVerticalBrush: Brush,
    val hintSaleTenMargin: Float,
    val hintVerticalBrushRevers: Brush,
    val hintScaleMargin: Float,
    val saleOneHintText: AnnotatedString,
    val saleTenHintText: AnnotatedString,
    val uniqueCaseHintText: AnnotatedString,
    val scaleHintText: AnnotatedString
) {

    @Composable
    operator fun invoke() {
        // Writing the tracker state invalidates whatever reads it, so each recomposition of this
        // content also re-runs those readers and the constraints get measured again.
        contentTracker.value = Unit
        // The helper hash is captured before reset so it can be compared with the hash after all
        // refs and constraints of this pass are rebuilt.
        val helpersHashCode = scope.helpersHashCode
        // Reset clears the refs and helpers of the previous pass. Without it, createRefs and the
        // constrainAs calls below would add to stale state instead of describing the layout anew.
        scope.reset()
        with(scope) {
            // Refs may be used in constraints before their own composable is emitted; for example,
            // bcBlock links to btnBpRewards and blockOpenButtons, which are declared later.
            // Constraints resolve on refs, not on emission order.
            val (btnClose, bcBlock, blockSpray, btnBpRewards, blockChooseCase, blockRewardList, blockBonus,
                blockOpenButtons, blockReward, txtTitle, txtTimeStatus) = createRefs()
            // The hint refs are always created, even when hint mode is off and none of them is
            // attached to a composable.
            val (hintOverlay, hintSaleTen, hintSaleOne, hintUniqueCase, hintScale) = createRefs()

            // Block with bc balance
            CommonBcBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._118wdp),
                        height = dimensionResource(id = R.dimen._30wdp)
                    )
                    .constrainAs(bcBlock) {
                        // The balance block sits level with the bp rewards button and is
                        // right-aligned with the open-buttons block, so moving either of those
                        // moves it too.
                        top.linkTo(btnBpRewards.top)
                        end.linkTo(blockOpenButtons.end)
                    },
                balance = bcAmount,
                onButtonClick = { onBcButtonClick() }
            )

            // Block with bonus progress
            CasesBonusBlock(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._88wdp))
                    .constrainAs(blockBonus) {
                        // Linking both top and bottom centers the bonus block vertically between
                        // the close button (plus the margin) and the reward list.
                        top.linkTo(
                            anchor = btnClose.bottom,
                            margin = marginForBlockBonusProgress.dp
                        )
                        bottom.linkTo(blockRewardList.top)
                        // The bonus block shares its end edge with the bp rewards button, as the
                        // close button does below.
                        end.linkTo(btnBpRewards.end)
                    },
                bonuses = bonuses,
                progressBarStatesInFloat = progressBarStatesInFloat,
                openingsCount = openingsCount,
                widthOfImage = widthOfImage,
                onBonusInfoClick = onBonusInfoClick,
                onBonusClick = onBonusClick
            )

            // Block with case and reward image
            CasesRewardBlock(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._270wdp))
                    .height(dimensionResource(id = R.dimen._257wdp))
                    .constrainAs(blockReward) {
                        // Linking start and end to the parent centers the reward image
                        // horizontally at the top of the layout.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                caseImagePath = rewardImageDelegate.value,
                caseImageType = rewardImageTypeDelegate.value
            )

            // Title
            Text(
                text = selectedCase.name.uppercase(Locale.ROOT),
                modifier = Modifier.constrainAs(txtTitle) {
                    // The title is anchored to the spray block, so it follows the spray block,
                    // which in turn follows the bp rewards button.
                    bottom.linkTo(blockSpray.top)
                    start.linkTo(blockSpray.start)
                },
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._25wsp,
                    color = colorResource(id = R.color.white),
                    offset = Offset(2f, 2f),
                    blurRadius = 2f
                )
            )

            // Case date
            caseDate?.let {
                // The date text is only emitted when caseDate is not null. Its ref still exists
                // but is left unattached.
                Text(
                    text = it.uppercase(Locale.ROOT),
                    modifier = Modifier.constrainAs(txtTimeStatus) {
                        // The date sits directly below the title, left-aligned with it.
                        top.linkTo(txtTitle.bottom)
                        start.linkTo(txtTitle.start)
                    },
                    style = TypographyStyle.montserratMediumCustomSp(
                        dimenId = R.dimen._10wsp,
                        color = colorResource(id = R.color.white_80),
                        offset = Offset.Zero
                    )
                )
            }

            // Tips
            IfTrue(isHintsOpened) {
                // Children are drawn in emission order. The dimming overlay therefore covers the
                // reward image, title and date, while everything emitted after it stays above the
                // dim, including the hint widgets.
                Box(
                    modifier = Modifier
                        .constrainAs(hintOverlay) {
                            // Centering on the parent together with fillMaxSize makes the overlay
                            // cover the whole layout.
                            centerTo(parent)
                        }
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.7f))
                )
            }

            // Block with case items
            CasesBottomRewardBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._60wdp))
                    .fillMaxWidth()
                    .constrainAs(blockRewardList) {
                        // Only a bottom link is needed because fillMaxWidth already sets the
                        // horizontal extent.
                        bottom.linkTo(parent.bottom, marginForBlockRewardList.dp)
                    },
                blockWidth = parentWidthDelegate.intValue,
                rewards = allRewardsBottom,
                goToPos = goToBottomItemPos,
                imgWidth = widthOfImage,
                imgHeight = heightOfImage,
                isOpenBlockVisible = !isHintsOpened,
                onClickBottomItem = onClickBottomItem,
                selectItem = selectItem,
                onLongClick = { image, imageType ->
                    rewardImageDelegate.value = image
                    rewardImageTypeDelegate.value = imageType
                }
            )

            // Close button
            ClickAnimateBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._17wdp),
                        height = dimensionResource(id = R.dimen._17wdp)
                    )
                    .constrainAs(btnClose) {
                        // The close button takes its vertical place from its own margin, but its
                        // horizontal place from the bp rewards button's end.
                        top.linkTo(parent.top, marginForBtnClose.dp)
                        end.linkTo(btnBpRewards.end)
                    },
                onClick = { onCloseClick() }
            ) {
                Image(
                    painter = painterResource(id = closeBtnRes),
                    contentDescription = null
                )
            }

            // Block with open one case button and open ten cases button
            if (isHintsOpened) {
                CasesOpenButtonsBlock(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen._45wdp))
                        .constrainAs(blockOpenButtons) {
                            // Both branches use identical constraints, so switching hint mode does
                            // not move the buttons.
                            bottom.linkTo(blockRewardList.top, marginForBlockOpenButtons.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    rewardName = "",
                    rewardTitleColorRarity = R.color.yellow,
                    typeBtnOneLeftColorBackgroundRes = R.color.gray_blue,
                    typeBtnOneRightColorBackgroundRes = R.color.red,
                    priceBtnLeftOne = stringResource(id = R.string.cases_info_price),
                    priceBtnLeftTen = stringResource(id = R.string.cases_info_price_two),
                    leftEndIconSale = 10,
                    rightEndIconSale = 10,
                    leftSaleText = stringResource(id = R.string.cases_info_price_sale),
                    rightSaleText = stringResource(id = R.string.cases_info_price_sale_two),
                    leftWidthProgress = 0.5f,
                    rightWidthProgress = 0.5f,
                    leftAbsoluteAlpha = 1f,
                    rightAbsoluteAlpha = 1f,
                    typeOpenOneCaseButton = 2,
                    typeOpenTenCaseButton = 2,
                    rewardNameVisibilityProgress = rewardNameVisibility,
                    invisibleButtonEnable = false,
                    onOpenOneCase = { },
                    onOpenTenCase = { }
                )
            } else {
                CasesOpenButtonsBlock(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen._45wdp))
                        .constrainAs(blockOpenButtons) {
                            bottom.linkTo(blockRewardList.top, marginForBlockOpenButtons.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    rewardName = rewardName,
                    rewardTitleColorRarity = rewardTitleColorRarity,
                    typeBtnOneLeftColorBackgroundRes = R.color.gray_blue,
                    typeBtnOneRightColorBackgroundRes = R.color.red,
                    priceBtnLeftOne = priceOneCase,
                    priceBtnLeftTen = priceTenCases,
                    leftEndIconSale = saleOneCase,
                    rightEndIconSale = saleTenCase,
                    leftSaleText = salePriceOneCase,
                    rightSaleText = salePriceTenCases,
                    leftWidthProgress = openOneWidth,
                    rightWidthProgress = openTenWidth,
                    leftAbsoluteAlpha = btnOneAlpha,
                    rightAbsoluteAlpha = btnTenAlpha,
                    typeOpenOneCaseButton = typeOpenOneCaseButton,
                    typeOpenTenCaseButton = typeOpenTenCaseButton,
                    rewardNameVisibilityProgress = rewardNameVisibility,
                    invisibleButtonEnable = !isHintsOpened,
                    onOpenOneCase = onOpenOneClick,
                    onOpenTenCase = onOpenTenClick
                )
            }

            // Block with choice case
            CasesChoiceListBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._66wdp),
                        height = dimensionResource(id = R.dimen._212wdp)
                    )
                    .constrainAs(blockChooseCase) {
                        // The case choice list hangs below the bonus block and shares its start
                        // edge, so it moves whenever the bonus block moves.
                        top.linkTo(blockBonus.bottom, marginForBlockChooseCase.dp)
                        start.linkTo(blockBonus.start)
                    },
                cases = casesList,
                selectedCaseId = selectedCaseId,
                goToCaseId = goToCasePos,
                isAllCasesVisible = !isHintsOpened,
                onCaseChange = { onSelectCase(it) }
            )

            // Button bp and rewards
            ButtonContentBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._27wdp),
                        height = dimensionResource(id = R.dimen._27wdp)
                    )
                    .constrainAs(btnBpRewards) {
                        // This button anchors several blocks: the balance block (top), the bonus
                        // block and close button (end), and the spray block (top and start).
                        // Changing these margins moves all of them.
                        top.linkTo(parent.top, topMarginForBtnRewards.dp)
                        end.linkTo(parent.end, endMarginForBtnRewards.dp)
                    },
                brush = Brush.linearGradient(
                    colors = listOf(colorResource(id = R.color.gray_blue), colorResource(id = R.color.blue_black)),
                    start = gradientOffset(GradientAngle.CW90).start,
                    end = gradientOffset(GradientAngle.CW90).end
                ),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._3wdp)),
                border = BorderStroke(
                    width = dimensionResource(id = R.dimen._1wdp),
                    color = Color.White
                ),
                isEnabled = !isHintsOpened,
                animateClick = true,
                onClick = onBpRewardsClick,
                content = {

                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Crop fills the whole button area with the icon and cuts off whatever
                        // overflows, instead of letterboxing it.
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(id = R.drawable.bp_rewards),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            )

            // Unique case and case spray
            CasesSprayScaleBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._227wdp),
                        height = dimensionResource(id = R.dimen._34wdp)
                    )
                    .constrainAs(blockSpray) {
                        // The spray block starts just below the bp rewards button, aligned to its
                        // start edge.
                        top.linkTo(btnBpRewards.bottom)
                        start.linkTo(btnBpRewards.start)
                    },
                logoBpCase = legendaryCaseBitmap,
                scaleModifier = Modifier
                    .padding(
                        end = dimensionResource(id = R.dimen._24wdp)
                    )
                    .width(dimensionResource(id = R.dimen._170wdp))
                    .height(dimensionResource(id = R.dimen._16wdp)),
                logoBpCaseSize = R.dimen._16wdp,
                valueOfDustProgress = valueOfDustProgress,
                maxDustProgress = maxDustProgress,
                isSprayBarVisible = !isHintsOpened,
                onInfoClick = { onInfoSprayClick() }
            )

            // Widget for help mode items
            IfTrue(isHintsOpened) {
                // Unique case hint
                Row(
                    modifier = Modifier.constrainAs(hintUniqueCase) {
                        // This hint sits to the left of the choice list, level with its top. Its
                        // horizontal line ends at the list's start edge.
                        top.linkTo(blockChooseCase.top)
                        end.linkTo(blockChooseCase.start)
                    }
                ) {
                    // The text comes before the line, so the line points right toward the choice
                    // list.
                    Text(text = uniqueCaseHintText)
                    Box(
                        modifier = Modifier
                            .size(
                                width = dimensionResource(id = R.dimen._24wdp),
                                height = dimensionResource(id = R.dimen._1wdp)
                            )
                            .background(hintHorizontalBrush)
                    )
                }

                // Open one case sale hint
                Column(
                    modifier = Modifier.constrainAs(hintSaleOne) {
                        // This hint sits just above the open buttons, shifted right from their
                        // start by hintSaleOneMargin, so its vertical line points down at the left
                        // button.
                        bottom.linkTo(blockOpenButtons.top)
                        start.linkTo(blockOpenButtons.start, hintSaleOneMargin.dp)
                    }
                ) {
                    // The text comes before the line, so the line points down toward the button.
                    Text(text = saleOneHintText)
                    Box(
                        modifier = Modifier
                            .size(
                                width = dimensionResource(id = R.dimen._1wdp),
                                height = dimensionResource(id = R.dimen._24wdp)
                            )
                            .background(hintVerticalBrush)
                    )
                }

                // Open ten cases sale hint
                Column(
                    modifier = Modifier.constrainAs(hintSaleTen) {
                        // This hint mirrors the one-case hint, measured from the buttons' end edge
                        // so it lands over the right button.
                        bottom.linkTo(blockOpenButtons.top)
                        end.linkTo(blockOpenButtons.end, hintSaleTenMargin.dp)
                    }
                ) {
                    Text(text = saleTenHintText)
                    Box(
                        modifier = Modifier
                            .size(
                                width = dimensionResource(id = R.dimen._1wdp),
                                height = dimensionResource(id = R.dimen._24wdp)
                            )
                            .background(hintVerticalBrush)
                    )
                }

                // Spray scale hint
                Column(
                    modifier = Modifier.constrainAs(hintScale) {
                        // This hint hangs below the spray block, shifted right from its start by
                        // hintScaleMargin.
                        top.linkTo(blockSpray.bottom)
                        start.linkTo(blockSpray.start, hintScaleMargin.dp)
                    }
                ) {
                    // The line comes before the text here, the reverse of the other vertical
                    // hints, so it points up at the scale. That is why it uses the reversed brush.
                    Box(
                        modifier = Modifier
                            .size(
                                width = dimensionResource(id = R.dimen._1wdp),
                                height = dimensionResource(id = R.dimen._24wdp)
                            )
                            .background(hintVerticalBrushRevers)
                    )
                    Text(text = scaleHintText)
                }
            }
        }

        // The helper set differs from the previous pass only when constraints or helpers changed.
        // Only then is the listener notified.
        if (scope.helpersHashCode != helpersHashCode) {
            // SideEffect runs the listener after this composition is applied, not during
            // composition itself.
            SideEffect(onHelpersChanged)
        }
    }
}
