/*
 * Composes the body of a ConstraintLayout for the cases screen by calling the Compose Composer
 * directly. One invoke pass emits these children: the balance block, the bonus block, the reward
 * image, the title and optional date, the bottom reward list, the close button, one of two
 * open-button variants, the case choice list, the rewards button, the spray scale and two hint
 * overlays. Each constraint lambda and click wrapper is cached with
 * rememberedValue/updateRememberedValue and rebuilt only when one of its keys changes. The pass
 * must first touch the layout bookkeeping and reset the scope, and it must close every replace
 * group it opens. It ends by registering a SideEffect.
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
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.ComposeExtensionKt
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.cases.uiblock.CasesBonusBlockKt
import com.norvavex.bronline.game.ui.cases.uiblock.CasesBottomRewardBlockKt
import com.norvavex.bronline.game.ui.cases.uiblock.CasesChoiceListBlockKt
import com.norvavex.bronline.game.ui.cases.uiblock.CasesOpenButtonsBlockKt
import com.norvavex.bronline.game.ui.cases.uiblock.CasesRewardBlockKt
import com.norvavex.bronline.game.ui.cases.uiblock.CasesSprayScaleBlockKt
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlockKt
import com.norvavex.bronline.game.ui.widget.block.main.CommonBcBlockKt
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlockKt
import com.norvavex.bronline.game.ui.widget.other.GradientAngle
import com.norvavex.bronline.game.ui.widget.other.GradientOffsetKt
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Lambda
import java.util.Locale

/**
 * Stores every input the layout body needs as a field and is invoked as a two-argument Compose
 * lambda taking the composer and the changed flags. contentTracker, compositionSource, scope,
 * channel, start and end are used only at the beginning and end of invoke; the other fields feed
 * the children. The three delegate fields are state objects, so reading them inside invoke
 * subscribes this body to their writes.
 */
class `CasesMainUiKt$CasesMainUi$lambda$31$$inlined$ConstraintLayout$1`(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    private val bcAmount: AnnotatedString,
    private val onBcButtonClick: () -> Unit,
    private val marginForBlockBonusProgress: Float,
    private val bonuses: List<*>,
    private val progressBarStatesInFloat: List<Float>,
    private val openingsCount: Int,
    private val widthOfImage: Int,
    private val onBonusInfoClick: () -> Unit,
    private val onBonusClick: (Int, Int) -> Unit,
    private val selectedCase: Case,
    private val caseDate: String?,
    private val isHintsOpened: Boolean,
    private val marginForBlockRewardList: Float,
    private val allRewardsBottom: List<*>,
    private val goToBottomItemPos: Int,
    private val heightOfImage: Int,
    private val onClickBottomItem: Function1<*, Unit>,
    private val selectItem: Function1<*, Unit>,
    private val marginForBtnClose: Float,
    private val onCloseClick: () -> Unit,
    private val marginForBlockOpenButtons: Float,
    private val rewardNameVisibility: Float,
    private val rewardName: String,
    private val rewardTitleColorRarity: Int,
    private val priceOneCase: String,
    private val priceTenCases: String,
    private val saleOneCase: Int?,
    private val saleTenCase: Int?,
    private val salePriceOneCase: String,
    private val salePriceTenCases: String,
    private val openOneWidth: Float,
    private val openTenWidth: Float,
    private val btnOneAlpha: Float,
    private val btnTenAlpha: Float,
    private val typeOpenOneCaseButton: Int,
    private val typeOpenTenCaseButton: Int,
    private val onOpenOneClick: (Int) -> Unit,
    private val onOpenTenClick: (Int) -> Unit,
    private val marginForBlockChooseCase: Float,
    private val casesList: List<Case>,
    private val selectedCaseId: Int,
    private val goToCasePos: Int,
    private val onSelectCase: (Int?) -> Unit,
    private val topMarginForBtnRewards: Float,
    private val endMarginForBtnRewards: Float,
    private val onBpRewardsClick: () -> Unit,
    private val legendaryCaseBitmap: Bitmap,
    private val valueOfDustProgress: Int,
    private val maxDustProgress: Int,
    private val onInfoSprayClick: () -> Unit,
    private val rewardImageDelegate: MutableState<Any?>,
    private val rewardImageTypeDelegate: MutableState<*>,
    private val parentWidthDelegate: MutableIntState,
    private val closeBtnRes: Int,
    private val hintHorizontalBrush: Brush,
    private val hintSaleOneMargin: Float,
    private val hintVerticalBrush: Brush,
    private val hintSaleTenMargin: Float,
    private val hintVerticalBrushRevers: Brush,
    private val hintScaleMargin: Float,
    private val saleOneHintText: AnnotatedString,
    private val saleTenHintText: AnnotatedString,
    private val uniqueCaseHintText: AnnotatedString,
    private val scaleHintText: AnnotatedString
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    // Runs one composition pass in order: bookkeeping, reference creation, then for each child a
    // cached or rebuilt constraint and the child itself, and finally the side effect.
    // rememberedValue reads slots by position, so adding, removing or reordering a remembered
    // value shifts every slot after it within the same group.
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping. With flags 6, 6 and 3 is 2, so the pass jumps to the group end and keeps the
        // earlier children. With flags 3 the result is 3, so the body runs.
        if ((changedFlags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Opens a trace section only while tracing is active; the guarded traceEventEnd at the end
        // of invoke closes it, and the skip path returns before one is opened.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -74958949,
                changedFlags,
                -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
            )
        }

        // Sale shown on both open buttons while the hints are opened
        val hintSale: Int? = 10

        // Assigns contentTracker on every pass that is not skipped, before any reference or child
        // is created.
        contentTracker.value = Unit
        // Only an Unknown source is overwritten with Content; any other recorded value stays as it
        // is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Resets the scope before createRefs, so this pass records its references and constraints
        // from a fresh start instead of adding to those of the previous pass.
        scope.reset()

        val constraintLayoutScope = scope

        // Opens the group that wraps all children. The endReplaceGroup just before the side-effect
        // setup closes it, and the date and open-button groups nest inside it.
        composer.startReplaceGroup(190965431)
        // Creates eleven references for the visible blocks. Several constraints below point at
        // children that are emitted later; for example, the balance block links to
        // rewardsButtonRef and openButtonsRef. The layout resolves all links together, so emission
        // order does not have to follow anchoring order.
        val (
                closeButtonRef,
                bcBlockRef,
                sprayScaleRef,
                rewardsButtonRef,
                choiceListRef,
                bottomRewardRef,
                bonusBlockRef,
                openButtonsRef,
                rewardBlockRef,
                titleRef,
                dateRef) = constraintLayoutScope.createRefs()
        // References used only by the hint overlays
        val (
                hintRef1,
                hintRef2,
                hintRef3,
                hintRef4,
                hintRef5,
                hintRef6,
                hintRef7,
                hintRef8) = constraintLayoutScope.createRefs()

        // Sets the fixed balance-block size from dimension resources; the constraint is chained
        // onto this modifier afterwards.
        val column1: Modifier = Modifier.size(
            width = dimensionResource(id = R.dimen._118wdp, composer, 0),
            height = dimensionResource(id = R.dimen._30wdp, composer, 0)
        )

        // Uses the two references the balance-block constraint is built from as its keys. The
        // infix or evaluates both sides, so each changed call consumes its slot on every pass; a
        // short-circuiting || would skip the second slot whenever the first key changed.
        val changed: Boolean = composer.changed(rewardsButtonRef) or composer.changed(openButtonsRef)

        var bcBlockConstraints: Any? = composer.rememberedValue()

        // Shows the remember pattern used throughout: the slot value is reused unless a key
        // changed or the slot is still Composer.Empty on first composition. In that case a new
        // constraint object is built and stored, so the child keeps the same lambda instance while
        // its anchors stay the same.
        if (changed || bcBlockConstraints == Composer.Empty) {
            bcBlockConstraints = `CasesMainUiKt$CasesMainUi$2$1$1$1`(rewardsButtonRef, openButtonsRef)
            composer.updateRememberedValue(bcBlockConstraints)
        }

        // constrainAs is a member of the scope, so it is called through
        // with(constraintLayoutScope); the cast restores the lambda type that was lost when the
        // untyped slot was read.
        val column2: Modifier = with(constraintLayoutScope) {
            column1.constrainAs(bcBlockRef, bcBlockConstraints as Function1<ConstrainScope, Unit>)
        }

        val changed2: Boolean = composer.changed(onBcButtonClick)

        var bcClick: Any? = composer.rememberedValue()

        // Wraps onBcButtonClick in a lambda that is rebuilt only when onBcButtonClick itself
        // changes, so CommonBcBlock keeps a stable click handler.
        if (changed2 || bcClick == Composer.Empty) {
            bcClick = `CasesMainUiKt$CasesMainUi$2$1$2$1`(onBcButtonClick)
            composer.updateRememberedValue(bcClick)
        }

        // Emits the balance block with bcAmount and the cached click. The literal false, null and
        // 0L values fill the remaining parameters, and the trailing integers are Compose's flag
        // masks for this call; all of them must stay in step with CommonBcBlock's parameter list.
        CommonBcBlockKt.CommonBcBlock_Oo4ZOEs(
            column2,
            bcAmount,
            false,
            null,
            0L,
            null,
            bcClick as Function0<Unit>,
            composer,
            0,
            60
        )

        // Gives the bonus block only a fixed width; its height comes from its content.
        val column3: Modifier = Modifier.width(dimensionResource(id = R.dimen._88wdp, composer, 0))

        // Uses three references and one float margin as keys, so a change in
        // marginForBlockBonusProgress alone, for example from 8f to 12f, is enough to rebuild the
        // constraint.
        val changed3: Boolean = composer.changed(closeButtonRef) or
                composer.changed(rewardsButtonRef) or
                composer.changed(marginForBlockBonusProgress) or
                composer.changed(bottomRewardRef)

        var bonusConstraints: Any? = composer.rememberedValue()

        if (changed3 || bonusConstraints == Composer.Empty) {
            bonusConstraints = `CasesMainUiKt$CasesMainUi$2$1$3$1`(
                closeButtonRef,
                rewardsButtonRef,
                marginForBlockBonusProgress,
                bottomRewardRef
            )
            composer.updateRememberedValue(bonusConstraints)
        }

        // Emits the bonus block with its constrained modifier built inline. The bonus data goes
        // straight through, and onBonusInfoClick and onBonusClick are passed without a remembered
        // wrapper.
        CasesBonusBlockKt.CasesBonusBlock(
            with(constraintLayoutScope) {
                column3.constrainAs(bonusBlockRef, bonusConstraints as Function1<ConstrainScope, Unit>)
            },
            bonuses,
            progressBarStatesInFloat,
            openingsCount,
            widthOfImage,
            onBonusInfoClick,
            onBonusClick,
            composer,
            0,
            0
        )

        // Sizes the box for the reward image from the _270wdp and _257wdp resources.
        val column4: Modifier = Modifier
            .width(dimensionResource(id = R.dimen._270wdp, composer, 0))
            .height(dimensionResource(id = R.dimen._257wdp, composer, 0))

        // Reads the two shared state objects through delegates, which subscribes this body to
        // them; a write to either recomposes the body, and the reward block receives the new
        // values.
        val rewardImage by rewardImageDelegate
        val rewardImageType by rewardImageTypeDelegate

        var rewardConstraints: Any? = composer.rememberedValue()

        // Has no keys, because the reward constraint is a shared singleton instance. It is stored
        // once on first composition and then reused.
        if (rewardConstraints == Composer.Empty) {
            rewardConstraints = `CasesMainUiKt$CasesMainUi$2$1$4$1`.INSTANCE
            composer.updateRememberedValue(rewardConstraints)
        }

        CasesRewardBlockKt.CasesRewardBlock(
            with(constraintLayoutScope) {
                column4.constrainAs(rewardBlockRef, rewardConstraints as Function1<ConstrainScope, Unit>)
            },
            rewardImage,
            rewardImageType,
            composer,
            0,
            0
        )

        //region Case title

        val upperCase: String = selectedCase.name.uppercase(Locale.ROOT)

        // Declared first and assigned once the title constraint has been fetched or built.
        val modifier: Modifier

        // Keys the title constraint only on sprayScaleRef, the reference it is built from.
        val changed4: Boolean = composer.changed(sprayScaleRef)

        var titleConstraints: Any? = composer.rememberedValue()

        if (changed4 || titleConstraints == Composer.Empty) {
            titleConstraints = `CasesMainUiKt$CasesMainUi$2$1$5$1`(sprayScaleRef)
            composer.updateRememberedValue(titleConstraints)
        }

        modifier = with(constraintLayoutScope) {
            Modifier.constrainAs(titleRef, titleConstraints as Function1<ConstrainScope, Unit>)
        }

        // Shows the case name upper-cased with Locale.ROOT, so the text does not depend on the
        // device language; for example, a lowercase i never becomes a dotted capital. The style
        // comes from TypographyStyle with the white colour resource.
        TextKt.Text__4IGK_g(
            upperCase,
            modifier,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            TypographyStyle.montserratBoldCustomSp_bl3sdaw(
                R.dimen._25wsp,
                colorResource(id = R.color.white, composer, 0),
                0,
                Offset(2.0f, 2.0f),
                2.0f,
                composer,
                224256,
                4
            ),
            composer,
            0,
            0,
            65532
        )

        // Emits the date line only when caseDate is non-null. Each branch opens its own replace
        // group with a distinct key, so switching between null and a value replaces that group
        // rather than matching the old slots by position.
        if (caseDate != null) {

            composer.startReplaceGroup(193651239)

            // Upper-cases the date with the same Locale.ROOT rule as the title.
            val str: String = caseDate.uppercase(Locale.ROOT)

            // Keys the date constraint on titleRef, the reference it is built from.
            val changed6: Boolean = composer.changed(titleRef)

            var dateConstraints: Any? = composer.rememberedValue()

            if (changed6 || dateConstraints == Composer.Empty) {

                dateConstraints = `CasesMainUiKt$CasesMainUi$2$1$6$1`(titleRef)
                composer.updateRememberedValue(dateConstraints)

            }

            val column5: Modifier = with(constraintLayoutScope) {
                Modifier.constrainAs(dateRef, dateConstraints as Function1<ConstrainScope, Unit>)
            }

            TextKt.Text__4IGK_g(
                str,
                column5,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TypographyStyle.montserratMediumCustomSp__ILo__A(
                    R.dimen._10wsp,
                    colorResource(id = R.color.white_80, composer, 0),
                    0,
                    Offset.Zero,
                    0f,
                    0L,
                    composer, 1575936, 52
                ),
                composer,
                0,
                0,
                65532
            )

        } else {
            // Opens an empty group for the null case, so the single endReplaceGroup below closes a
            // date group on both paths; without it, that call would close the outer group instead.
            composer.startReplaceGroup(182505344)
        }

        // Closes whichever date group was opened.
        composer.endReplaceGroup()
        //endregion

        ComposeExtensionKt.IfTrue(
            isHintsOpened,
            ComposableLambdaKt.rememberComposableLambda(
                -1102273782,
                true,
                `CasesMainUiKt$CasesMainUi$2$1$7`(constraintLayoutScope, hintRef1),
                composer,
                54
            ),
            composer,
            48
        )

        // Gives the bottom reward list a full-width strip of fixed height; the list is emitted
        // after the first hint overlay, so it draws above it.
        val column7: Modifier = Modifier
            .height(dimensionResource(id = R.dimen._60wdp, composer, 0))
            .fillMaxWidth()

        // Reading intValue here subscribes this body to parentWidthDelegate, so a new parent width
        // recomposes the list with that width.
        val parentWidth: Int = parentWidthDelegate.intValue

        // Keys the list constraint only on its margin; no reference is involved.
        val changed7: Boolean = composer.changed(marginForBlockRewardList)

        var rewardListConstraints: Any? = composer.rememberedValue()

        if (changed7 || rewardListConstraints == Composer.Empty) {
            rewardListConstraints = `CasesMainUiKt$CasesMainUi$2$1$8$1`(marginForBlockRewardList)
            composer.updateRememberedValue(rewardListConstraints)
        }

        val constrainAs6: Modifier = with(constraintLayoutScope) {
            column7.constrainAs(bottomRewardRef, rewardListConstraints as Function1<ConstrainScope, Unit>)
        }

        var rewardItemImage: Any? = composer.rememberedValue()

        // Has no keys, so this object is built once on first composition from the two state
        // objects and reused on every later pass.
        if (rewardItemImage == Composer.Empty) {
            rewardItemImage = `CasesMainUiKt$CasesMainUi$2$1$9$1`(rewardImageDelegate, rewardImageTypeDelegate)
            composer.updateRememberedValue(rewardItemImage)
        }

        // Emits the bottom reward list with the inverse of isHintsOpened, onClickBottomItem and
        // selectItem unwrapped, and the remembered object above as its last function argument.
        CasesBottomRewardBlockKt.CasesBottomRewardBlock(
            constrainAs6,
            parentWidth,
            allRewardsBottom,
            goToBottomItemPos,
            widthOfImage,
            heightOfImage,
            !isHintsOpened,
            onClickBottomItem,
            selectItem,
            rewardItemImage as Function2<Composer, Int, Unit>,
            composer,
            805306368,
            0
        )

        // Sizes the square close-button area from _17wdp on both sides.
        val column8: Modifier = Modifier.size(
            width = dimensionResource(id = R.dimen._17wdp, composer, 0),
            height = dimensionResource(id = R.dimen._17wdp, composer, 0)
        )

        // Rebuilds the close-button constraint when rewardsButtonRef or marginForBtnClose changes.
        val changed8: Boolean = composer.changed(rewardsButtonRef) or composer.changed(marginForBtnClose)

        var closeConstraints: Any? = composer.rememberedValue()

        if (changed8 || closeConstraints == Composer.Empty) {
            closeConstraints = `CasesMainUiKt$CasesMainUi$2$1$10$1`(rewardsButtonRef, marginForBtnClose)
            composer.updateRememberedValue(closeConstraints)
        }

        val column9: Modifier = with(constraintLayoutScope) {
            column8.constrainAs(closeButtonRef, closeConstraints as Function1<ConstrainScope, Unit>)
        }

        val changed9: Boolean = composer.changed(onCloseClick)

        var closeClick: Any? = composer.rememberedValue()

        // Builds a stable click wrapper around onCloseClick, in the same way as for the balance
        // block.
        if (changed9 || closeClick == Composer.Empty) {
            closeClick = `CasesMainUiKt$CasesMainUi$2$1$11$1`(onCloseClick)
            composer.updateRememberedValue(closeClick)
        }

        // Emits the close button with the cached click; its icon content is a remembered
        // composable lambda that captures closeBtnRes.
        ClickAnimateBlockKt.ClickAnimateBlock_wxW_who(
            column9,
            null,
            false,
            null,
            false,
            false,
            false,
            false,
            null,
            0,
            0L,
            null,
            closeClick as Function0<Unit>,
            ComposableLambdaKt.rememberComposableLambda(
                -341222541,
                true,
                `CasesMainUiKt$CasesMainUi$2$1$12`(closeBtnRes),
                composer,
                54
            ),
            composer,
            0,
            3072,
            4094
        )

        // Both open-button variants use openButtonsRef, and each sits in its own replace group
        // with a distinct key. Toggling the hints swaps the whole subtree and its remembered
        // slots.
        if (isHintsOpened) {

            composer.startReplaceGroup(196743117)

            val column10: Modifier = Modifier.height(dimensionResource(id = R.dimen._45wdp, composer, 0))

            val changed10: Boolean = composer.changed(bottomRewardRef) or composer.changed(marginForBlockOpenButtons)

            var openButtonsConstraints: Any? = composer.rememberedValue()

            // Builds the hint-mode constraint from bottomRewardRef and marginForBlockOpenButtons,
            // and rebuilds it when either changes.
            if (changed10 || openButtonsConstraints == Composer.Empty) {
                openButtonsConstraints = `CasesMainUiKt$CasesMainUi$2$1$13$1`(bottomRewardRef, marginForBlockOpenButtons)
                composer.updateRememberedValue(openButtonsConstraints)
            }

            val constrainAs7: Modifier = with(constraintLayoutScope) {
                column10.constrainAs(openButtonsRef, openButtonsConstraints as Function1<ConstrainScope, Unit>)
            }

            // Passes the colours as resource ids, not resolved colours.
            val _yellow: Int = R.color.yellow

            val _grayBlue: Int = R.color.gray_blue

            val _red: Int = R.color.red

            // Uses string resources for the price and sale texts, which replace the field prices
            // while the hints are shown.
            val str2: String = stringResource(id = R.string.cases_info_price, composer, 0)

            val str3: String = stringResource(id = R.string.cases_info_price_two, composer, 0)

            val str4: String = stringResource(id = R.string.cases_info_price_sale, composer, 0)

            val str5: String = stringResource(id = R.string.cases_info_price_sale_two, composer, 0)

            // rewardNameVisibility is the only field value the hint-mode buttons receive.
            val f: Float = rewardNameVisibility

            var openOneClick: Any? = composer.rememberedValue()

            // Has no keys; the one-case click is a singleton stored once, and this branch never
            // passes onOpenOneClick.
            if (openOneClick == Composer.Empty) {
                openOneClick = `CasesMainUiKt$CasesMainUi$2$1$14$1`.INSTANCE
                composer.updateRememberedValue(openOneClick)
            }

            val function: Function1<Int, Unit> = openOneClick as Function1<Int, Unit>

            var openTenClick: Any? = composer.rememberedValue()

            // Stores the ten-case click as a singleton in the same way; onOpenTenClick is not used
            // in this branch.
            if (openTenClick == Composer.Empty) {
                openTenClick = `CasesMainUiKt$CasesMainUi$2$1$15$1`.INSTANCE
                composer.updateRememberedValue(openTenClick)
            }

            // Emits the hint-mode buttons with fixed values: an empty reward name, a yellow title
            // colour, hintSale of 10 on both sides, 0.5f progress on both, alpha 1.0f, button type
            // 2 for both, and false for the Boolean argument.
            CasesOpenButtonsBlockKt.CasesOpenButtonsBlock(
                constrainAs7,
                "",
                _yellow,
                _grayBlue,
                _red,
                str2,
                str3,
                hintSale,
                hintSale,
                str4,
                str5,
                0.5f,
                0.5f,
                1.0f,
                1.0f,
                2,
                2,
                f,
                false,
                function,
                openTenClick as Function1<Int, Unit>,
                composer,
                113246256,
                907767216,
                6,
                0
            )

            // Closes the hint-mode group.
            composer.endReplaceGroup()

        } else {

            // Opens the normal-mode group with a key distinct from the hint-mode one.
            composer.startReplaceGroup(198448613)

            val column11: Modifier = Modifier.height(dimensionResource(id = R.dimen._45wdp, composer, 0))

            val changed11: Boolean = composer.changed(bottomRewardRef) or composer.changed(marginForBlockOpenButtons)

            var openButtonsConstraints: Any? = composer.rememberedValue()

            // Uses a separate constraint class for this branch, built from the same reference and
            // margin.
            if (changed11 || openButtonsConstraints == Composer.Empty) {
                openButtonsConstraints = `CasesMainUiKt$CasesMainUi$2$1$16$1`(bottomRewardRef, marginForBlockOpenButtons)
                composer.updateRememberedValue(openButtonsConstraints)
            }

            val constrainAs8: Modifier = with(constraintLayoutScope) {
                column11.constrainAs(openButtonsRef, openButtonsConstraints as Function1<ConstrainScope, Unit>)
            }

            val _grayBlue2: Int = R.color.gray_blue

            val _red2: Int = R.color.red

            // Emits the normal-mode buttons with every price, sale, width, alpha and type taken
            // from the fields. saleOneCase and saleTenCase may be null and are passed on as they
            // are. The Boolean gets !isHintsOpened, which is true whenever this branch runs.
            CasesOpenButtonsBlockKt.CasesOpenButtonsBlock(
                constrainAs8,
                rewardName,
                rewardTitleColorRarity,
                _grayBlue2,
                _red2,
                priceOneCase,
                priceTenCases,
                saleOneCase,
                saleTenCase,
                salePriceOneCase,
                salePriceTenCases,
                openOneWidth,
                openTenWidth,
                btnOneAlpha,
                btnTenAlpha,
                typeOpenOneCaseButton,
                typeOpenTenCaseButton,
                rewardNameVisibility,
                !isHintsOpened,
                onOpenOneClick,
                onOpenTenClick,
                composer,
                0,
                0,
                0,
                0
            )

            // Closes the normal-mode group.
            composer.endReplaceGroup()
        }

        // Sizes the choice list from _66wdp by _212wdp.
        val height: Modifier = Modifier.size(
            width = dimensionResource(id = R.dimen._66wdp, composer, 0),
            height = dimensionResource(id = R.dimen._212wdp, composer, 0)
        )

        // Keys the choice-list constraint on bonusBlockRef and its margin, which it is built from.
        val changed13: Boolean = composer.changed(bonusBlockRef) or composer.changed(marginForBlockChooseCase)

        var choiceListConstraints: Any? = composer.rememberedValue()

        if (changed13 || choiceListConstraints == Composer.Empty) {
            choiceListConstraints = `CasesMainUiKt$CasesMainUi$2$1$17$1`(bonusBlockRef, marginForBlockChooseCase)
            composer.updateRememberedValue(choiceListConstraints)
        }

        val constrainAs10: Modifier = with(constraintLayoutScope) {
            height.constrainAs(choiceListRef, choiceListConstraints as Function1<ConstrainScope, Unit>)
        }

        val changedSelect: Boolean = composer.changed(onSelectCase)

        var selectCaseClick: Any? = composer.rememberedValue()

        // Builds a stable wrapper around onSelectCase that is rebuilt only when the callback
        // changes.
        if (changedSelect || selectCaseClick == Composer.Empty) {
            selectCaseClick = `CasesMainUiKt$CasesMainUi$2$1$18$1`(onSelectCase)
            composer.updateRememberedValue(selectCaseClick)
        }

        // Emits the choice list with the full casesList, selectedCaseId, goToCasePos and the
        // inverse of isHintsOpened.
        CasesChoiceListBlockKt.CasesChoiceListBlock(
            constrainAs10,
            casesList,
            selectedCaseId,
            goToCasePos,
            !isHintsOpened,
            selectCaseClick as Function1<Int?, Unit>,
            composer,
            0,
            0
        )

        // Sizes the square rewards button from _27wdp.
        val box4: Modifier = Modifier.size(
            width = dimensionResource(id = R.dimen._27wdp, composer, 0),
            height = dimensionResource(id = R.dimen._27wdp, composer, 0)
        )

        // Builds the rewards-button constraint from the two margins alone, so it depends on no
        // other reference, while the balance block, bonus block, close button and spray block are
        // built from rewardsButtonRef.
        val changed14: Boolean = composer.changed(topMarginForBtnRewards) or composer.changed(endMarginForBtnRewards)

        var rewardsButtonConstraints: Any? = composer.rememberedValue()

        if (changed14 || rewardsButtonConstraints == Composer.Empty) {
            rewardsButtonConstraints = `CasesMainUiKt$CasesMainUi$2$1$19$1`(topMarginForBtnRewards, endMarginForBtnRewards)
            composer.updateRememberedValue(rewardsButtonConstraints)
        }

        val constrainAs11: Modifier = with(constraintLayoutScope) {
            box4.constrainAs(rewardsButtonRef, rewardsButtonConstraints as Function1<ConstrainScope, Unit>)
        }

        // Resolves the two gradient colours with colorResource on each pass; the capacity of 2
        // matches the two adds.
        val gradientColors: ArrayList<Color> = ArrayList(2)
        gradientColors.add(colorResource(id = R.color.gray_blue, composer, 0))
        gradientColors.add(colorResource(id = R.color.blue_black, composer, 0))

        // Calls gradientOffset with CW90 separately for start and end, so both points come from
        // the same angle.
        val sweepAngleGradient: Brush = Brush.linearGradient(
            colors = gradientColors,
            start = GradientOffsetKt.gradientOffset(GradientAngle.CW90).start,
            end = GradientOffsetKt.gradientOffset(GradientAngle.CW90).end
        )

        // Takes the corner radius from _3wdp.
        val roundedCornerShape3: RoundedCornerShape = RoundedCornerShape(dimensionResource(id = R.dimen._3wdp, composer, 0))

        // Emits the rewards button with the gradient brush, the rounded shape, a _1wdp white
        // border, the inverse of isHintsOpened, onBpRewardsClick passed directly and icon content
        // from a shared singleton lambda.
        ButtonContentBlockKt.ButtonContentBlock_kmJHe8M(
            constrainAs11,
            null,
            0L,
            0L,
            0f,
            sweepAngleGradient,
            roundedCornerShape3,
            BorderStroke(
                width = dimensionResource(id = R.dimen._1wdp, composer, 0),
                color = Color.White
            ),
            null,
            false,
            !isHintsOpened,
            null,
            true,
            false,
            false,
            false,
            0,
            null,
            onBpRewardsClick,
            `ComposableSingletons$CasesMainUiKt`.INSTANCE.`getLambda$_1527735761$app_cbt2ClosedBetaTest2type`(),
            composer,
            0,
            805306752,
            256798
        )

        // Sizes the spray block from _227wdp by _34wdp.
        val box5: Modifier = Modifier.size(
            width = dimensionResource(id = R.dimen._227wdp, composer, 0),
            height = dimensionResource(id = R.dimen._34wdp, composer, 0)
        )

        // Keys the spray-block constraint only on rewardsButtonRef.
        val changed15: Boolean = composer.changed(rewardsButtonRef)

        var sprayScaleConstraints: Any? = composer.rememberedValue()

        if (changed15 || sprayScaleConstraints == Composer.Empty) {
            sprayScaleConstraints = `CasesMainUiKt$CasesMainUi$2$1$20$1`(rewardsButtonRef)
            composer.updateRememberedValue(sprayScaleConstraints)
        }

        val constrainAs12: Modifier = with(constraintLayoutScope) {
            box5.constrainAs(sprayScaleRef, sprayScaleConstraints as Function1<ConstrainScope, Unit>)
        }

        // Applies padding before width, so the padding is added outside the fixed width. With
        // _24wdp and _170wdp the bar takes 170 units plus 24 at its end, 194 in total, with a
        // height of _16wdp.
        val progressBarModifier: Modifier = Modifier
            .padding(end = dimensionResource(id = R.dimen._24wdp, composer, 0))
            .width(dimensionResource(id = R.dimen._170wdp, composer, 0))
            .height(dimensionResource(id = R.dimen._16wdp, composer, 0))

        val changedSpray: Boolean = composer.changed(onInfoSprayClick)

        var infoSprayClick: Any? = composer.rememberedValue()

        // Builds a stable wrapper around onInfoSprayClick.
        if (changedSpray || infoSprayClick == Composer.Empty) {
            infoSprayClick = `CasesMainUiKt$CasesMainUi$2$1$21$1`(onInfoSprayClick)
            composer.updateRememberedValue(infoSprayClick)
        }

        // Emits the spray block with the bitmap, the bar modifier, the _16wdp icon size id,
        // valueOfDustProgress, a literal 0, maxDustProgress and the inverse of isHintsOpened.
        CasesSprayScaleBlockKt.CasesSprayScaleBlock(
            constrainAs12,
            legendaryCaseBitmap,
            progressBarModifier,
            R.dimen._16wdp,
            valueOfDustProgress,
            0,
            maxDustProgress,
            false,
            !isHintsOpened,
            infoSprayClick as Function0<Unit>,
            composer,
            0,
            160
        )

        // Emits the second hint overlay after every other child, so it draws on top. It receives
        // hintRef2 to hintRef8 together with the block references, brushes, margins and texts, and
        // its lambda is remembered across passes.
        ComposeExtensionKt.IfTrue(
            isHintsOpened,
            ComposableLambdaKt.rememberComposableLambda(
                1777161523,
                true,
                `CasesMainUiKt$CasesMainUi$2$1$22`(
                    constraintLayoutScope,
                    hintRef4,
                    choiceListRef,
                    hintHorizontalBrush,
                    hintRef3,
                    openButtonsRef,
                    hintSaleOneMargin,
                    hintVerticalBrush,
                    hintRef8,
                    bottomRewardRef,
                    hintRef2,
                    hintSaleTenMargin,
                    hintRef7,
                    rewardsButtonRef,
                    hintVerticalBrushRevers,
                    hintRef6,
                    sprayScaleRef,
                    hintRef5,
                    hintScaleMargin,
                    saleOneHintText,
                    saleTenHintText,
                    uniqueCaseHintText,
                    scaleHintText
                ),
                composer,
                54
            ),
            composer,
            48
        )

        // Closes the outer group that was opened before the references were created.
        composer.endReplaceGroup()

        // changedInstance compares by identity, so the side-effect object is rebuilt only when a
        // different scope or channel instance arrives; start and end are captured but are not
        // keys.
        val changed16: Boolean = composer.changedInstance(scope) or composer.changedInstance(channel)

        var sideEffect: Any? = composer.rememberedValue()

        if (changed16 || sideEffect == Composer.Empty) {
            sideEffect = `CasesMainUiKt$CasesMainUi$lambda$31$$inlined$ConstraintLayout$1$1`(
                scope,
                start,
                end,
                channel
            )

            composer.updateRememberedValue(sideEffect)

        }

        // SideEffect runs the stored function after this composition is applied, so it works on
        // the constraints recorded during this pass.
        EffectsKt.SideEffect(
            sideEffect as Function0<Unit>,
            composer,
            0
        )

        // Closes the trace section opened under the same guard.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }

}
