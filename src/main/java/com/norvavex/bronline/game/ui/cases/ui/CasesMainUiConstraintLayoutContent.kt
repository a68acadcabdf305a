/*
 * Lays out the cases screen inside a ConstraintLayoutScope supplied by the caller. The class only
 * holds inputs; calling invoke resets the scope, creates the references and emits each block with
 * a constraint object built from the other references and the margin fields. The layout resolves
 * links to children that are emitted later. isHintsOpened switches the screen into a mode in which
 * most blocks get the inverse flag, the open buttons show fixed values and two hint layers are
 * added. One layer goes below the blocks emitted after it, and the other goes above everything.
 */
package com.norvavex.bronline.game.ui.cases.ui

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.gui.cases.model.CaseBonus
import com.norvavex.bronline.game.gui.cases.model.CaseReward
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
 * Content of the cases screen, laid out inside the given ConstraintLayoutScope (call it inside a
 * `ConstraintLayout { }` with `scope = this`). Calling the instance emits every child and its
 * constraints. The three delegate states are read here and also
 * written by the reward list's long click, so the shown reward image is shared state rather than a
 * plain input.
 */
internal class CasesMainUiConstraintLayoutContent(
    val scope: ConstraintLayoutScope,
    val bcAmount: AnnotatedString,
    val onBcButtonClick: () -> Unit,
    val marginForBlockBonusProgress: Float,
    val bonuses: List<CaseBonus>,
    val progressBarStatesInFloat: List<Float>,
    val openingsCount: Int,
    val widthOfImage: Int,
    val onBonusInfoClick: () -> Unit,
    val onBonusClick: (Float, Int) -> Unit,
    val selectedCase: Case,
    val caseDate: String?,
    val isHintsOpened: Boolean,
    val marginForBlockRewardList: Float,
    val allRewardsBottom: List<CaseReward>,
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
    val casesList: List<Case>,
    val selectedCaseId: Int,
    val goToCasePos: Int,
    val onSelectCase: (Int) -> Unit,
    val topMarginForBtnRewards: Float,
    val endMarginForBtnRewards: Float,
    val onBpRewardsClick: () -> Unit,
    val legendaryCaseBitmap: Bitmap?,
    val valueOfDustProgress: Int,
    val maxDustProgress: Int,
    val onInfoSprayClick: () -> Unit,
    val rewardImageDelegate: MutableState<Bitmap?>,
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

    // Must run inside the ConstraintLayout that owns scope. It creates nineteen references in two
    // batches on every call, and each constraint object, such as RewardsButtonsConstraint, is
    // constructed anew on each recomposition.
    @Composable
    operator fun invoke() {
        // Resets the scope before any reference is made, so this pass records references and
        // constraints from a fresh start rather than adding to those left by the previous
        // recomposition.
        scope.reset()
        // createRefs, constrainAs and parent below come from the scope receiver, which is why the
        // whole body runs under with(scope).
        with(scope) {
            // Creates eleven references for the visible blocks. Some children are anchored to
            // references whose own children come later; for example, the balance block is built
            // from btnBpRewards and blockOpenButtons, and the title from blockSpray.
            val (btnClose, bcBlock, blockSpray, btnBpRewards, blockChooseCase, blockRewardList, blockBonus,
                blockOpenButtons, blockReward, txtTitle, txtTimeStatus) = createRefs()
            // Creates eight references used only by the hint layers: hintOverlay goes to the
            // background surface, and the other seven go to CasesMainUiHintsContent. They are
            // created on every pass, even when the hints are closed.
            val (hintOverlay, hintFeedCases, hintSaleTen, hintCases, hintSaleOne, hintUniqueCase, hintRewardsStorage,
                hintScale) = createRefs()

            // Block with bc balance
            CommonBcBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._118wdp),
                        height = dimensionResource(id = R.dimen._30wdp)
                    )
                    .constrainAs(bcBlock, RewardsButtonsConstraint(btnBpRewards, blockOpenButtons)),
                balance = bcAmount,
                onButtonClick = { onBcButtonClick() }
            )

            // Block with bonus progress
            CasesBonusBlock(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._88wdp))
                    .constrainAs(
                        blockBonus,
                        BonusProgressConstraints(btnClose, btnBpRewards, marginForBlockBonusProgress, blockRewardList)
                    ),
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
                    .constrainAs(blockReward, ParentTopStartEndConstraints),
                caseImagePath = rewardImageDelegate.value,
                caseImageType = rewardImageTypeDelegate.value
            )

            // Title
            Text(
                text = selectedCase.name.uppercase(Locale.ROOT),
                modifier = Modifier.constrainAs(txtTitle, SprayProgressConstraints(blockSpray)),
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._25wsp,
                    color = colorResource(id = R.color.white),
                    offset = Offset(2f, 2f),
                    blurRadius = 2f
                )
            )

            // Case date
            caseDate?.let {
                // Runs only when caseDate is non-null. With no date, nothing is constrained to
                // txtTimeStatus. The date is upper-cased with Locale.ROOT, like the title, so the
                // result does not depend on the device language, and it is constrained through
                // CaseNameConstraints built from txtTitle.
                Text(
                    text = it.uppercase(Locale.ROOT),
                    modifier = Modifier.constrainAs(txtTimeStatus, CaseNameConstraints(txtTitle)),
                    style = TypographyStyle.montserratMediumCustomSp(
                        dimenId = R.dimen._10wsp,
                        color = colorResource(id = R.color.white_80),
                        offset = Offset.Zero
                    )
                )
            }

            // Tips
            IfTrue(isHintsOpened) {
                // Constructs CasesMainUiBackgroundSurface with the scope and hintOverlay and
                // invokes it at once. It is emitted before the reward list, close button, open
                // buttons, choice list, rewards button and spray block, so those children draw
                // above it, while the balance, bonus, reward and title blocks emitted earlier draw
                // beneath it.
                CasesMainUiBackgroundSurface(scope, hintOverlay)()
            }

            // Block with case items
            CasesBottomRewardBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._60wdp))
                    .fillMaxWidth()
                    .constrainAs(blockRewardList) {
                        // Links only the bottom edge, converting the Float margin to dp: a
                        // marginForBlockRewardList of 12f gives a 12.dp gap above the parent's
                        // bottom, and the width comes from fillMaxWidth. blockWidth reads
                        // parentWidthDelegate.intValue, so a new parent width recomposes the list.
                        // The long-click handler writes both delegate states, and the reward block
                        // reads them above, which recomposes it with the pressed item's image.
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
                    .constrainAs(btnClose, CloseButtonConstraint(btnBpRewards, marginForBtnClose.dp)),
                onClick = { onCloseClick() }
            ) {
                // Constructs CloseIconContent with closeBtnRes and invokes it inside the button's
                // content slot; the click itself reaches onCloseClick through the wrapping lambda.
                CloseIconContent(closeBtnRes)()
            }

            // Block with open one case button and open ten cases button
            if (isHintsOpened) {
                // In hint mode, the buttons show fixed values: an empty reward name, a yellow
                // title, 10 on both sale badges, 0.5f progress and alpha 1f on both, type 2 for
                // both, and the sale strings from resources. The click handlers are empty lambdas,
                // so tapping does nothing. Only rewardNameVisibility is taken from a field. The
                // constraint class here is BlockRewardListConstraint, while the other branch uses
                // BlockRewardListConstraint2, with the same reference and margin.
                CasesOpenButtonsBlock(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen._45wdp))
                        .constrainAs(
                            blockOpenButtons,
                            BlockRewardListConstraint(blockRewardList, marginForBlockOpenButtons.dp)
                        ),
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
                // In normal mode, every price, sale, width, alpha and type comes from the
                // constructor; null saleOneCase or saleTenCase are passed on as they are.
                // invisibleButtonEnable gets !isHintsOpened, which is always true here because
                // this branch runs only when isHintsOpened is false.
                CasesOpenButtonsBlock(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen._45wdp))
                        .constrainAs(blockOpenButtons, BlockRewardListConstraint2(blockRewardList, marginForBlockOpenButtons.dp)),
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
                    .constrainAs(blockChooseCase, BlockBonusProgressConstraint(blockBonus, marginForBlockChooseCase.dp)),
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
                    .constrainAs(
                        btnBpRewards,
                        // This button anchors several blocks: the balance block, the bonus block,
                        // the close button and the spray block. Changing these margins moves all
                        // of them.
                        RewardsButtonMarginsConstraint(topMarginForBtnRewards.dp, endMarginForBtnRewards.dp)
                    ),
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
                content = ComposableSingletonsCasesMainUiKt.rewardIconLambda
            )

            // Unique case and case spray
            CasesSprayScaleBlock(
                modifier = Modifier
                    .size(
                        width = dimensionResource(id = R.dimen._227wdp),
                        height = dimensionResource(id = R.dimen._34wdp)
                    )
                    .constrainAs(blockSpray, RewardsButtonFillConstraint(btnBpRewards)),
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
                // Constructs CasesMainUiHintsContent with 23 positional arguments, in which
                // references, brushes, margins and texts alternate. Many share a type, so a
                // swapped pair still compiles, and the order must match the constructor exactly.
                // It is emitted after every other child, so it draws above the whole screen.
                CasesMainUiHintsContent(
                    scope, hintCases, blockChooseCase, hintHorizontalBrush, hintSaleOne, blockOpenButtons,
                    hintSaleOneMargin, hintVerticalBrush, hintFeedCases, blockRewardList, hintSaleTen,
                    hintSaleTenMargin, hintRewardsStorage, btnBpRewards, hintVerticalBrushRevers, hintUniqueCase,
                    blockSpray, hintScale, hintScaleMargin, saleOneHintText, saleTenHintText, uniqueCaseHintText,
                    scaleHintText
                )()
            }
        }
    }
}
