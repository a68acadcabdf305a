/*
 * Emits the body of a ConstraintLayout for the calendar dialog. After resetting the shared scope
 * it creates 35 constraint references, then composes these children: the frame, the event image, a
 * close button, the last-reward card, standard and bonus reward lists with headers and shadows, a
 * Black Pass column, two hint rows and flag-driven overlays. Each child gets a remembered
 * constrain block, rebuilt only when the references or sizes it uses change. The selected page
 * swaps bitmaps and strings and leaves out the MAIN-only children. A helper hash taken before the
 * reset is compared at the end, and a difference triggers onHelpersChanged.
 */
package com.norvavex.bronline.game.ui.calendar

import android.graphics.Bitmap
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.BorderStrokeKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.AlphaKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.TransformOriginKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.PrimitiveResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.AnnotatedStringKt
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.resources.StringResourceCompose
import com.norvavex.bronline.game.core.extension.ComposeExtensionKt
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlockKt
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradientKt
import com.norvavex.bronline.game.ui.widget.other.RectNeonCornerKt
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmapKt

/**
 * Content of the ConstraintLayout that builds the calendar main dialog.
 */
class CalendarMainUiConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isNeedToShowComebackButton: Boolean,
    private val widthMainDialog: Float,
    private val heightMainDialog: Float,
    private val bgShape: RoundedCornerShape,
    private val selectedPage: CalendarScreenType,
    private val btmBgShape: RoundedCornerShape,
    private val onCloseInterfaceClick: () -> Unit,
    private val shadowMarginTop: Float,
    private val shadowMarginWithoutTopForBottom: Float,
    private val topPaddingLastRewardAndTitle: Float,
    private val lastRewardMargins: Float,
    private val paddingShadow: Float,
    private val widthLeftCard: Float,
    private val lastReward: CommonRewardModel,
    private val comeBackSubtitle: String,
    private val titleLastRewardStyle: TextStyle,
    private val descriptionRewardAndBPStyle: TextStyle,
    private val startPaddingWithoutBlock: Float,
    private val shadowMarginWithoutTopForVertical: Float,
    private val listRewardsMarginStart: Float,
    private val listMainRewardsMarginEnd: Float,
    private val topMargin: Float,
    private val heightRewardsBlock: Float,
    private val standardRewards: List<*>,
    private val mainScrollState: LazyListState,
    private val bonusScrollState: LazyListState,
    private val onItemClick: Function3<*, *, *>,
    private val padding11wdp: Float,
    private val bonusRewards: List<*>,
    private val isNeedShowingBpLottieAnimation: Boolean,
    private val isMainInfoVisible: Boolean,
    private val sizeOfHintIcons: Float,
    private val defaultIconColor: Long,
    private val paddingHintText: Float,
    private val currentDays: Int,
    private val maxDays: Int,
    private val textSeasonSecondColor: Long,
    private val seasonInfoStyle: TextStyle,
    private val paddingHintIcons: Float,
    private val minWidthDayTimer: Float,
    private val allValueOfRewards: Int,
    private val minWidthRewardTimer: Float,
    private val isBonusInfoVisible: Boolean,
    private val alphaForBonusItemsIsMainHint: Float,
    private val playingDays: Int,
    private val minRewardLevel: Int,
    private val actualLevelIcon: Int,
    private val isNeedToShowNotificationMain: Boolean,
    private val isNeedToShowNotificationComeBack: Boolean,
    private val onTopSwitchButtonsClick: Function1<*, *>,
    private val bgOfEventBitmapDelegate: MutableState<Bitmap?>,
    private val bgComeBackEventBitmapDelegate: MutableState<Bitmap?>,
    private val widthOfButtonClose: Float,
    private val heightOfButtonClose: Float,
    private val sizeOfSeasonIcon: Float,
    private val seasonColor: Long,
    private val titleSeason: String,
    private val nameSeasonAndHintButton: TextStyle,
    private val paddingBetweenTopButtons: Float,
    private val icSeasonCalendarBitmapDelegate: MutableState<Bitmap?>,
    private val icComeBackSeasonCalendarBitmapDelegate: MutableState<Bitmap?>,
    private val sizeOfHintButtons: Float,
    private val onInfoMainListClick: () -> Unit,
    private val onAllRewardsClick: () -> Unit,
    private val secondsRewardTextDelegate: State<String>,
    private val onInfoBonusListClick: () -> Unit,
    private val isShowingBpNewSeason: Boolean,
    private val heightBpButton: Float,
    private val textBPButton: TextStyle,
    private val onBlackPassCLick: () -> Unit,
    private val secondsNewDayTextDelegate: State<String>,
    private val hintSize: Int,
    private val paddingHintButton: Float,
    private val onCloseHintClick: () -> Unit
): Function2<Composer, Int, Unit> {
    // Runs one composition pass of the layout content. It either emits every child in a fixed
    // order or skips the whole group when the runtime allows it. The order of emission matters:
    // the group structure, the node nesting and the reference creation must line up the same way
    // on every pass, or the composer would pair remembered slots and nodes with the wrong
    // children.
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The body runs unless the two low bits of changedFlags equal 2 and the composer reports
        // it may skip. In that case control falls through to skipToGroupEnd at the bottom, and the
        // children from the previous pass stay as they are.
        if ((changedFlags and 3) != 2 || !composer.skipping) {
            // Tracing is opt-in: the start and end events are recorded only while a trace is
            // running. The two calls are guarded by the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1200550679,
                    changedFlags,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
                )
            }
            // Writing the shared tracker state on every executed pass records that the content
            // ran, for whatever reads that state. The Unit value itself carries no data; only the
            // write matters.
            contentTracker.value = Unit
            // The helper hash is read before reset so it can be compared at the end of the pass.
            // If the children emitted this time changed the helpers, the two values differ and the
            // SideEffect near the end fires.
            val helpersHashCode = scope.helpersHashCode
            // Clearing the scope drops the references and helpers built on the previous pass. The
            // createRefs calls below can then rebuild them in the same order, so each child keeps
            // matching the same reference from pass to pass.
            scope.reset()
            // This replace group wraps every child emitted in this pass. It is closed by the
            // endReplaceGroup just before the helper-hash check, and the pair must stay balanced
            // across all branches below.
            composer.startReplaceGroup(-2038402308)
            // The first batch yields 15 references through destructuring. With the second batch of
            // 12 and the third of 8 that makes 35 references in total. Their creation order has to
            // stay fixed, because the reset above relies on recreating them identically each pass.
            val constrainedLayoutReferences = scope.createRefs()
            val component1 = constrainedLayoutReferences.component1()
            val component2 = constrainedLayoutReferences.component2()
            val component3 = constrainedLayoutReferences.component3()
            val component4 = constrainedLayoutReferences.component4()
            val component5 = constrainedLayoutReferences.component5()
            val component6 = constrainedLayoutReferences.component6()
            val component7 = constrainedLayoutReferences.component7()
            val component8 = constrainedLayoutReferences.component8()
            val component9 = constrainedLayoutReferences.component9()
            val component10 = constrainedLayoutReferences.component10()
            val component11 = constrainedLayoutReferences.component11()
            val component12 = constrainedLayoutReferences.component12()
            val component13 = constrainedLayoutReferences.component13()
            val component14 = constrainedLayoutReferences.component14()
            val component15 = constrainedLayoutReferences.component15()
            // The second batch: component16 to component27 hold the main hint row (icons, texts
            // and the timer) and the anchors passed to the main hint overlay.
            val constrainedLayoutReferences2 = scope.createRefs()
            val component16 = constrainedLayoutReferences2.component1()
            val component17 = constrainedLayoutReferences2.component2()
            val component18 = constrainedLayoutReferences2.component3()
            val component19 = constrainedLayoutReferences2.component4()
            val component20 = constrainedLayoutReferences2.component5()
            val component21 = constrainedLayoutReferences2.component6()
            val component22 = constrainedLayoutReferences2.component7()
            val component23 = constrainedLayoutReferences2.component8()
            val component24 = constrainedLayoutReferences2.component9()
            val component25 = constrainedLayoutReferences2.component10()
            val component26 = constrainedLayoutReferences2.component11()
            val component27 = constrainedLayoutReferences2.component12()
            // The third batch: component28 to component34 hold the bonus hint row. component35 is
            // handed only to the comeback switch lambda.
            val constrainedLayoutReferences3 = scope.createRefs()
            val component28 = constrainedLayoutReferences3.component1()
            val component29 = constrainedLayoutReferences3.component2()
            val component30 = constrainedLayoutReferences3.component3()
            val component31 = constrainedLayoutReferences3.component4()
            val component32 = constrainedLayoutReferences3.component5()
            val component33 = constrainedLayoutReferences3.component6()
            val component34 = constrainedLayoutReferences3.component7()
            val component35 = constrainedLayoutReferences3.component8()
            // The page switch content is composed only when isNeedToShowComebackButton is true.
            // Its lambda receives the scope, component35 and the frame reference component1, so it
            // positions itself inside this same layout. It also receives the selected page, both
            // notification flags and onTopSwitchButtonsClick so it can reflect and change the
            // page.
            ComposeExtensionKt.IfTrue(this@CalendarMainUiConstraintLayoutContent.isNeedToShowComebackButton, ComposableLambdaKt.rememberComposableLambda(-647003909, true, CalendarMainUi2_1_1(
                scope,
                component35,
                component1,
                padding11wdp,
                selectedPage,
                isNeedToShowNotificationMain,
                isNeedToShowNotificationComeBack,
                onTopSwitchButtonsClick
            ), composer, 54), composer, 48)
            // Every constrained modifier below starts from this empty Modifier, and the constrain
            // block supplies all the positioning.
            val companion = Modifier.Companion
            // The remember pattern repeated for every child works like this. The constrain block
            // is rebuilt only if one of its keys changed, or on the first pass when the slot holds
            // the Empty sentinel. Otherwise the stored block is reused. For example, if
            // widthMainDialog goes from 600 to 640, changed becomes true and a new block is
            // stored; if neither size changed, the same block object is handed to constrainAs
            // again.
            val changed = composer.changed(widthMainDialog) or composer.changed(heightMainDialog)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Companion.Empty) {
                rememberedValue = CalendarMainUi2_1_2_1(widthMainDialog, heightMainDialog)
                composer.updateRememberedValue(rememberedValue)
            }
            // The frame box has no content. It paints a black background in bgShape at component1
            // and adds a _05sdp dark gray-blue border in the same shape. Most other children are
            // placed relative to this reference.
            BoxKt.Box(
                BorderKt.border(
                    BackgroundKt.background_bw27NRU(
                        scope.constrainAs(companion, component1, rememberedValue as (ConstrainScope) -> Unit),
                        ColorResources_androidKt.colorResource(R.color.black, composer, 0),
                        bgShape
                    ),
                    BorderStrokeKt.BorderStroke_cXLIe8U(
                        PrimitiveResources_androidKt.dimensionResource(R.dimen._05sdp, composer, 0),
                        ColorResources_androidKt.colorResource(R.color.darker_gray_blue, composer, 0)
                    ),
                    bgShape
                ),
                composer,
                0
            )
            // The background bitmap follows the selected page: the event bitmap on MAIN and the
            // comeback bitmap on any other page. Both states are nullable and the value is passed
            // through unchanged, so a bitmap that has not loaded yet reaches ImageBitmap as null.
            val bitmap = if (selectedPage == CalendarScreenType.MAIN) {
                bgOfEventBitmapDelegate.value
            } else {
                bgComeBackEventBitmapDelegate.value
            }
            // The image block is keyed on component1 as well as the dialog sizes, because it is
            // positioned against the frame and sized from the dialog dimensions.
            val changed2 = composer.changed(component1) or composer.changed(widthMainDialog) or
                composer.changed(heightMainDialog)
            var rememberedValue2 = composer.rememberedValue()
            if (changed2 || rememberedValue2 === Composer.Companion.Empty) {
                rememberedValue2 = CalendarMainUi2_1_3_1(component1, widthMainDialog, heightMainDialog)
                composer.updateRememberedValue(rememberedValue2)
            }
            // The event image is inset by the same _05sdp used for the frame border and then
            // clipped to bgShape, so it sits inside the stroke without covering it.
            // ContentScale.Crop fills the constrained area and trims whatever overflows it.
            ImageBitmapKt.ImageBitmap_Ay9G7rc(
                bitmap,
                ClipKt.clip(
                    PaddingKt.padding_3ABfNKs(
                        scope.constrainAs(companion, component2, rememberedValue2 as (ConstrainScope) -> Unit),
                        PrimitiveResources_androidKt.dimensionResource(R.dimen._05sdp, composer, 0)
                    ),
                    bgShape
                ),
                null,
                ContentScale.Companion.Crop,
                0.0f,
                null,
                0,
                composer,
                3072,
                116
            )
            // The close button block depends only on the frame reference. It is rebuilt only when
            // component1 changes.
            val changed3 = composer.changed(component1)
            var rememberedValue3 = composer.rememberedValue()
            if (changed3 || rememberedValue3 === Composer.Companion.Empty) {
                rememberedValue3 = CalendarMainUi2_1_4_1(component1)
                composer.updateRememberedValue(rememberedValue3)
            }
            // The close button area is clipped to btmBgShape, so its click animation and content
            // stay within that rounded outline.
            val closeModifier = ClipKt.clip(
                scope.constrainAs(companion, component3, rememberedValue3 as (ConstrainScope) -> Unit),
                btmBgShape
            )
            // The origin (1, 0) is the top-right corner of the block. It is passed to
            // ClickAnimateBlock as the pivot for its click animation.
            val transformOrigin = TransformOriginKt.TransformOrigin(1.0f, 0.0f)
            // The click wrapper is remembered against onCloseInterfaceClick, so passing a new
            // callback instance rebuilds it, while an unchanged callback keeps the same wrapper
            // across passes.
            val changed4 = composer.changed(onCloseInterfaceClick)
            var rememberedValue4 = composer.rememberedValue()
            if (changed4 || rememberedValue4 === Composer.Companion.Empty) {
                rememberedValue4 = CalendarMainUi2_1_5_1(onCloseInterfaceClick)
                composer.updateRememberedValue(rememberedValue4)
            }
            // Only the modifier, the transform origin, the click handler and the content are set
            // here. The content lambda is remembered under a fixed key and sized by
            // widthOfButtonClose and heightOfButtonClose.
            ClickAnimateBlockKt.ClickAnimateBlock_wxW_who(
                closeModifier,
                null,
                false,
                null,
                false,
                false,
                false,
                false,
                null,
                0,
                transformOrigin,
                null,
                rememberedValue4 as () -> Unit,
                ComposableLambdaKt.rememberComposableLambda(953338994, true, CalendarMainUi2_1_6(
                    widthOfButtonClose,
                    heightOfButtonClose
                ), composer, 54),
                composer,
                0,
                3072,
                3070
            )
            // The shadow behind the last-reward card is constrained from component4, the card
            // itself, plus the shadow margins. Because it is composed before the card, it is drawn
            // underneath it, so moving this call after the card would paint the shadow on top.
            val changed5 = composer.changed(component4) or composer.changed(shadowMarginTop) or
                composer.changed(shadowMarginWithoutTopForBottom)
            var rememberedValue5 = composer.rememberedValue()
            if (changed5 || rememberedValue5 === Composer.Companion.Empty) {
                rememberedValue5 = CalendarMainUi2_1_7_1(component4, shadowMarginTop, shadowMarginWithoutTopForBottom)
                composer.updateRememberedValue(rememberedValue5)
            }
            val lastRewardShadowModifier = scope.constrainAs(companion, component5, rememberedValue5 as (ConstrainScope) -> Unit)
            // The shadow color and corner radius are resolved here. The _3wdp dimension is
            // converted to pixels because RectNeonCorner takes the corner in pixels while the
            // other sizes stay in dp.
            val colorNeon = ColorResources_androidKt.colorResource(R.color.total_black, composer, 0)
            val cornerPx = ComposeExtensionKt.dpToPx_8Feqmps(
                PrimitiveResources_androidKt.dimensionResource(R.dimen._3wdp, composer, 0),
                composer,
                0
            )
            // The same RectNeonCorner call with identical color, corner and size arguments appears
            // three times: here, behind the main list and behind the bonus list. Only the modifier
            // differs, so a style change has to be repeated in all three places.
            RectNeonCornerKt.RectNeonCorner_FuCtLKA(
                lastRewardShadowModifier,
                0L,
                0.0f,
                colorNeon,
                0.0f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._5wdp, composer, 0),
                cornerPx,
                0.5f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._10wdp, composer, 0),
                false,
                composer,
                817889280,
                22
            )
            // The card is positioned from the frame with topPaddingLastRewardAndTitle,
            // lastRewardMargins and paddingShadow. All four values are keys, so a change to any
            // one of them rebuilds the block.
            val changed6 = composer.changed(component1) or composer.changed(topPaddingLastRewardAndTitle) or
                composer.changed(lastRewardMargins) or composer.changed(paddingShadow)
            var rememberedValue6 = composer.rememberedValue()
            if (changed6 || rememberedValue6 === Composer.Companion.Empty) {
                rememberedValue6 = CalendarMainUi2_1_8_1(component1, topPaddingLastRewardAndTitle, lastRewardMargins, paddingShadow)
                composer.updateRememberedValue(rememberedValue6)
            }
            // The card has a fixed width of widthLeftCard. The lists and headers to its right take
            // their start position from component4, so this width shifts them as well.
            val lastRewardModifier = SizeKt.width_3ABfNKs(
                scope.constrainAs(companion, component4, rememberedValue6 as (ConstrainScope) -> Unit),
                widthLeftCard
            )
            // The card title depends on the page. Each branch uses its own replace group, so
            // switching the page replaces the string-resource slot instead of reusing the other
            // branch's.
            val lastRewardTitle: String
            if (selectedPage == CalendarScreenType.MAIN) {
                composer.startReplaceGroup(-2033168982)
                lastRewardTitle = StringResources_androidKt.stringResource(R.string.calendar_last_reward, composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2033078400)
                lastRewardTitle = StringResources_androidKt.stringResource(R.string.calendar_come_back_last_reward, composer, 0)
                composer.endReplaceGroup()
            }
            // The same lastReward model is shown on both pages. Only the description line differs:
            // the reward's own description on MAIN, and comeBackSubtitle on any other page.
            CalendarLastRewardItemKt.CalendarLastRewardItem(
                lastRewardModifier,
                lastRewardTitle,
                if (selectedPage == CalendarScreenType.MAIN) {
                    lastReward.rewardDescription
                } else {
                    comeBackSubtitle
                },
                lastReward,
                titleLastRewardStyle,
                descriptionRewardAndBPStyle,
                composer,
                0,
                0
            )
            // The season header row is anchored to the frame's top padding and to the card
            // (component4) with startPaddingWithoutBlock and paddingShadow. All five values are
            // keys of the block.
            val changed7 = composer.changed(component1) or composer.changed(topPaddingLastRewardAndTitle) or
                composer.changed(component4) or composer.changed(startPaddingWithoutBlock) or
                composer.changed(paddingShadow)
            var rememberedValue7 = composer.rememberedValue()
            if (changed7 || rememberedValue7 === Composer.Companion.Empty) {
                rememberedValue7 = CalendarMainUi2_1_9_1(
                    component1,
                    topPaddingLastRewardAndTitle,
                    component4,
                    startPaddingWithoutBlock,
                    paddingShadow
                )
                composer.updateRememberedValue(rememberedValue7)
            }
            // This row stays open until the second endNode below. It holds the season icon, the
            // title and a nested Row of hint buttons.
            val modifier = scope.constrainAs(companion, component6, rememberedValue7 as (ConstrainScope) -> Unit)
            val centerVertically = Alignment.Companion.CenterVertically
            // A Row is emitted inline from here on. The measure policy lays children out from the
            // start and centers them vertically, and the composite key hash, locals and modifier
            // are captured before the node is opened.
            val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
            val currentCompositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materializeModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            // A composer whose applier is null cannot host UI nodes, so this fails fast instead of
            // building a broken tree.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // On the first pass a new layout node is created. On later passes the node already in
            // the slot table is reused, which keeps its state and avoids rebuilding the tree.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The measure policy, composition locals and modifier are written through Updater,
            // which applies each value to the node.
            val rowComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(rowComposer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(rowComposer, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written to the node only when the node is new or the hash
            // differs from the one remembered, so an unchanged hash costs no apply.
            if (rowComposer.inserting || rowComposer.rememberedValue() != currentCompositeKeyHashCode) {
                rowComposer.updateRememberedValue(currentCompositeKeyHashCode)
                rowComposer.apply(currentCompositeKeyHashCode, setCompositeKeyHash)
            }
            Updater.set_impl_2(rowComposer, materializeModifier, ComposeUiNode.SetModifier)
            // The season icon follows the page the same way the background does: the season bitmap
            // on MAIN and the comeback bitmap otherwise. It is sized to sizeOfSeasonIcon, and a
            // null bitmap is passed through unchanged.
            ImageBitmapKt.ImageBitmap_Ay9G7rc(
                if (selectedPage == CalendarScreenType.MAIN) {
                    icSeasonCalendarBitmapDelegate.value
                } else {
                    icComeBackSeasonCalendarBitmapDelegate.value
                },
                SizeKt.size_3ABfNKs(companion, sizeOfSeasonIcon),
                null,
                null,
                0.0f,
                null,
                0,
                composer,
                0,
                124
            )
            // Only the start side gets paddingHintText, which separates the title from the icon;
            // the other three sides stay at zero.
            val seasonTitleModifier = PaddingKt.`padding_qDBjuR0$default`(companion, paddingHintText, 0.0f, 0.0f, 0.0f, 14, null)
            // The season title is built as an AnnotatedString by StringResourceCompose from the
            // page, seasonColor and titleSeason. It is then uppercased as a whole and drawn with
            // nameSeasonAndHintButton.
            TextKt.Text_IbK3jfQ(
                AnnotatedStringKt.`toUpperCase$default`(
                    StringResourceCompose.calendarGetSeasonTitle_sW7UJKQ(
                        selectedPage,
                        seasonColor,
                        titleSeason,
                        false,
                        composer,
                        24576,
                        8
                    ),
                    null,
                    1,
                    null
                ),
                seasonTitleModifier,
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
                null,
                nameSeasonAndHintButton,
                composer,
                0,
                0,
                131068
            )
            // The nested button Row fills the width left in the header row. Its buttons are spaced
            // by paddingBetweenTopButtons and centered horizontally as a group, so one or two
            // buttons both end up centered.
            val fillMaxWidth = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            val rowMeasurePolicy2 = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy_D5KLDUw(paddingBetweenTopButtons, Alignment.Companion.CenterHorizontally),
                Alignment.Companion.Top,
                composer,
                0
            )
            val currentCompositeKeyHashCode2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val materializeModifier2 = ComposedModifierKt.materializeModifier(composer, fillMaxWidth)
            val constructor2 = ComposeUiNode.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val buttonsComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(buttonsComposer, rowMeasurePolicy2, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(buttonsComposer, currentCompositionLocalMap2, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash2 = ComposeUiNode.SetCompositeKeyHash
            if (buttonsComposer.inserting || buttonsComposer.rememberedValue() != currentCompositeKeyHashCode2) {
                buttonsComposer.updateRememberedValue(currentCompositeKeyHashCode2)
                buttonsComposer.apply(currentCompositeKeyHashCode2, setCompositeKeyHash2)
            }
            Updater.set_impl_2(buttonsComposer, materializeModifier2, ComposeUiNode.SetModifier)
            // The info button has a square size of sizeOfHintButtons. Its click wrapper is
            // remembered against onInfoMainListClick in the same way as the close button.
            val infoMainModifier = SizeKt.size_3ABfNKs(companion, sizeOfHintButtons)
            val changed8 = composer.changed(onInfoMainListClick)
            var rememberedValue8 = composer.rememberedValue()
            if (changed8 || rememberedValue8 === Composer.Companion.Empty) {
                rememberedValue8 = CalendarMainUi2_1_10_1_1_1(onInfoMainListClick)
                composer.updateRememberedValue(rememberedValue8)
            }
            // Content lambdas that capture nothing come from this shared singleton holder. They
            // serve as the icons of the info and all-rewards buttons and as the two static
            // overlays.
            val singletons = `ComposableSingletons$CalendarMainUiKt`.INSTANCE
            ClickAnimateBlockKt.ClickAnimateBlock_wxW_who(
                infoMainModifier,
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
                rememberedValue8 as () -> Unit,
                singletons.`getLambda$_1912610374$app_cbt2ClosedBetaTest2type`(),
                composer,
                0,
                3072,
                4094
            )
            // The all-rewards button exists only on the MAIN page. On other pages an empty group
            // with a different key is started instead, and the single endReplaceGroup below closes
            // whichever group was opened.
            if (selectedPage == CalendarScreenType.MAIN) {
                composer.startReplaceGroup(1058710507)
                val allRewardsModifier = SizeKt.size_3ABfNKs(companion, sizeOfHintButtons)
                val changed9 = composer.changed(onAllRewardsClick)
                var rememberedValue9 = composer.rememberedValue()
                if (changed9 || rememberedValue9 === Composer.Companion.Empty) {
                    rememberedValue9 = CalendarMainUi2_1_10_1_2_1(onAllRewardsClick)
                    composer.updateRememberedValue(rememberedValue9)
                }
                ClickAnimateBlockKt.ClickAnimateBlock_wxW_who(
                    allRewardsModifier,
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
                    rememberedValue9 as () -> Unit,
                    singletons.`getLambda$834541141$app_cbt2ClosedBetaTest2type`(),
                    composer,
                    0,
                    3072,
                    4094
                )
            } else {
                composer.startReplaceGroup(1036094519)
            }
            // These three calls unwind in order: the page group, then the nested button Row, then
            // the season header Row. Reordering or dropping one would misalign every node that
            // follows.
            composer.endReplaceGroup()
            composer.endNode()
            composer.endNode()
            // The main list shadow is derived from component7, the main list, plus three shadow
            // margins, and is placed at component8. As with the card, it is composed before the
            // list so it is drawn beneath it.
            val changed10 = composer.changed(component7) or composer.changed(shadowMarginTop) or
                composer.changed(shadowMarginWithoutTopForBottom) or composer.changed(shadowMarginWithoutTopForVertical)
            var rememberedValue10 = composer.rememberedValue()
            if (changed10 || rememberedValue10 === Composer.Companion.Empty) {
                rememberedValue10 = CalendarMainUi2_1_11_1(
                    component7,
                    shadowMarginTop,
                    shadowMarginWithoutTopForBottom,
                    shadowMarginWithoutTopForVertical
                )
                composer.updateRememberedValue(rememberedValue10)
            }
            val mainShadowModifier = scope.constrainAs(companion, component8, rememberedValue10 as (ConstrainScope) -> Unit)
            val colorNeon2 = ColorResources_androidKt.colorResource(R.color.total_black, composer, 0)
            val cornerPx2 = ComposeExtensionKt.dpToPx_8Feqmps(
                PrimitiveResources_androidKt.dimensionResource(R.dimen._3wdp, composer, 0),
                composer,
                0
            )
            RectNeonCornerKt.RectNeonCorner_FuCtLKA(
                mainShadowModifier,
                0L,
                0.0f,
                colorNeon2,
                0.0f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._5wdp, composer, 0),
                cornerPx2,
                0.5f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._10wdp, composer, 0),
                false,
                composer,
                817889280,
                22
            )
            // The main list is positioned between the card (component4) and the frame (component1)
            // with the two list margins, and vertically from the calendar hint icon (component16)
            // with topMargin. Its height is heightRewardsBlock. A change in any of the seven keys
            // rebuilds the block.
            val changed11 = composer.changed(component4) or composer.changed(component1) or
                composer.changed(listRewardsMarginStart) or composer.changed(listMainRewardsMarginEnd) or
                composer.changed(component16) or composer.changed(topMargin) or composer.changed(heightRewardsBlock)
            var rememberedValue11 = composer.rememberedValue()
            if (changed11 || rememberedValue11 === Composer.Companion.Empty) {
                rememberedValue11 = CalendarMainUi2_1_12_1(
                    component4,
                    component1,
                    listRewardsMarginStart,
                    listMainRewardsMarginEnd,
                    component16,
                    topMargin,
                    heightRewardsBlock
                )
                composer.updateRememberedValue(rememberedValue11)
            }
            // The main list gets standardRewards and true, while the bonus list below gets
            // bonusRewards and false; both receive both scroll states and onItemClick. Reading
            // secondsRewardTextDelegate.value here subscribes this whole content pass to that
            // state, so every change of the timer text recomposes it.
            BlockRewardList(
                scope.constrainAs(companion, component7, rememberedValue11 as (ConstrainScope) -> Unit),
                secondsRewardTextDelegate.value,
                standardRewards,
                true,
                mainScrollState,
                bonusScrollState,
                onItemClick,
                composer,
                3072
            )
            // The bonus header row is placed from the card with startPaddingWithoutBlock and from
            // component28, the first bonus hint icon, with topMargin.
            val changed12 = composer.changed(component4) or composer.changed(startPaddingWithoutBlock) or
                composer.changed(component28) or composer.changed(topMargin)
            var rememberedValue12 = composer.rememberedValue()
            if (changed12 || rememberedValue12 === Composer.Companion.Empty) {
                rememberedValue12 = CalendarMainUi2_1_13_1(component4, startPaddingWithoutBlock, component28, topMargin)
                composer.updateRememberedValue(rememberedValue12)
            }
            // A third inline Row, again start-arranged and vertically centered, holds the season
            // icon, the bonus title and the bonus info button. It is closed by the endNode after
            // that button.
            val modifier2 = scope.constrainAs(companion, component9, rememberedValue12 as (ConstrainScope) -> Unit)
            val centerVertically2 = Alignment.Companion.CenterVertically
            val rowMeasurePolicy3 = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically2, composer, 48)
            val currentCompositeKeyHashCode3 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
            val materializeModifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
            val constructor3 = ComposeUiNode.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val bonusRowComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(bonusRowComposer, rowMeasurePolicy3, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(bonusRowComposer, currentCompositionLocalMap3, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash3 = ComposeUiNode.SetCompositeKeyHash
            if (bonusRowComposer.inserting || bonusRowComposer.rememberedValue() != currentCompositeKeyHashCode3) {
                bonusRowComposer.updateRememberedValue(currentCompositeKeyHashCode3)
                bonusRowComposer.apply(currentCompositeKeyHashCode3, setCompositeKeyHash3)
            }
            Updater.set_impl_2(bonusRowComposer, materializeModifier3, ComposeUiNode.SetModifier)
            // The header reuses the same page-dependent season icon as the top row, at the same
            // sizeOfSeasonIcon.
            ImageBitmapKt.ImageBitmap_Ay9G7rc(
                if (selectedPage == CalendarScreenType.MAIN) {
                    icSeasonCalendarBitmapDelegate.value
                } else {
                    icComeBackSeasonCalendarBitmapDelegate.value
                },
                SizeKt.size_3ABfNKs(companion, sizeOfSeasonIcon),
                null,
                null,
                0.0f,
                null,
                0,
                composer,
                0,
                124
            )
            val bonusTitleModifier = PaddingKt.`padding_qDBjuR0$default`(companion, paddingHintText, 0.0f, 0.0f, 0.0f, 14, null)
            // The bonus title is uppercased with Kotlin's uppercase(), which does not depend on
            // the device locale. The season title above goes through the AnnotatedString
            // uppercasing instead.
            val bonusTitle = StringResources_androidKt.stringResource(R.string.calendar_action_bonus_title, composer, 0).uppercase()
            TextKt.Text__4IGK_g(
                bonusTitle,
                bonusTitleModifier,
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
                nameSeasonAndHintButton,
                composer,
                0,
                0,
                65532
            )
            // The padding is applied before the size, so the square of sizeOfHintButtons keeps its
            // size and the _13wdp start gap is added outside it. For a 20 dp button the button
            // takes 13 dp plus 20 dp of row width.
            val infoBonusModifier = SizeKt.size_3ABfNKs(
                PaddingKt.`padding_qDBjuR0$default`(
                    companion,
                    PrimitiveResources_androidKt.dimensionResource(R.dimen._13wdp, composer, 0),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null
                ),
                sizeOfHintButtons
            )
            val changed13 = composer.changed(onInfoBonusListClick)
            var rememberedValue13 = composer.rememberedValue()
            if (changed13 || rememberedValue13 === Composer.Companion.Empty) {
                rememberedValue13 = CalendarMainUi2_1_14_1_1(onInfoBonusListClick)
                composer.updateRememberedValue(rememberedValue13)
            }
            ClickAnimateBlockKt.ClickAnimateBlock_wxW_who(
                infoBonusModifier,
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
                rememberedValue13 as () -> Unit,
                singletons.`getLambda$230573453$app_cbt2ClosedBetaTest2type`(),
                composer,
                0,
                3072,
                4094
            )
            // Closes the bonus header Row. Only one node was opened in this section, so one
            // endNode balances it.
            composer.endNode()
            // The bonus list shadow is built from component10, the bonus list, and the same three
            // shadow margins, and is placed at component11.
            val changed14 = composer.changed(component10) or composer.changed(shadowMarginTop) or
                composer.changed(shadowMarginWithoutTopForBottom) or composer.changed(shadowMarginWithoutTopForVertical)
            var rememberedValue14 = composer.rememberedValue()
            if (changed14 || rememberedValue14 === Composer.Companion.Empty) {
                rememberedValue14 = CalendarMainUi2_1_15_1(
                    component10,
                    shadowMarginTop,
                    shadowMarginWithoutTopForBottom,
                    shadowMarginWithoutTopForVertical
                )
                composer.updateRememberedValue(rememberedValue14)
            }
            val bonusShadowModifier = scope.constrainAs(companion, component11, rememberedValue14 as (ConstrainScope) -> Unit)
            val colorNeon3 = ColorResources_androidKt.colorResource(R.color.total_black, composer, 0)
            val cornerPx3 = ComposeExtensionKt.dpToPx_8Feqmps(
                PrimitiveResources_androidKt.dimensionResource(R.dimen._3wdp, composer, 0),
                composer,
                0
            )
            RectNeonCornerKt.RectNeonCorner_FuCtLKA(
                bonusShadowModifier,
                0L,
                0.0f,
                colorNeon3,
                0.0f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._5wdp, composer, 0),
                cornerPx3,
                0.5f,
                PrimitiveResources_androidKt.dimensionResource(R.dimen._10wdp, composer, 0),
                false,
                composer,
                817889280,
                22
            )
            // The bonus list sits between the card (component4) and component13, the Black Pass
            // column, with listRewardsMarginStart and padding11wdp. It also uses the frame and
            // heightRewardsBlock. On pages other than MAIN, component13 gets no child of its own.
            val changed15 = composer.changed(component4) or composer.changed(component13) or
                composer.changed(listRewardsMarginStart) or composer.changed(component1) or
                composer.changed(padding11wdp) or composer.changed(heightRewardsBlock)
            var rememberedValue15 = composer.rememberedValue()
            if (changed15 || rememberedValue15 === Composer.Companion.Empty) {
                rememberedValue15 = CalendarMainUi2_1_16_1(
                    component4,
                    component13,
                    listRewardsMarginStart,
                    component1,
                    padding11wdp,
                    heightRewardsBlock
                )
                composer.updateRememberedValue(rememberedValue15)
            }
            // The same scroll states and callback are passed as for the main list, with the bonus
            // list and the flag false. The timer state is read again, under the same subscription.
            BlockRewardList(
                scope.constrainAs(companion, component10, rememberedValue15 as (ConstrainScope) -> Unit),
                secondsRewardTextDelegate.value,
                bonusRewards,
                false,
                mainScrollState,
                bonusScrollState,
                onItemClick,
                composer,
                3072
            )
            // Everything up to the matching endReplaceGroup is MAIN-only: the Lottie content, then
            // the Black Pass column with its optional new-season note and button.
            if (selectedPage == CalendarScreenType.MAIN) {
                composer.startReplaceGroup(-2023357482)
                // The animation content is composed only when isNeedShowingBpLottieAnimation is
                // true. It is anchored through component15 and component13, so it follows the
                // Black Pass column.
                ComposeExtensionKt.IfTrue(isNeedShowingBpLottieAnimation, ComposableLambdaKt.rememberComposableLambda(-371188522, true, CalendarMainUi2_1_17(
                    scope,
                    component15,
                    component13
                ), composer, 54), composer, 48)
                // The column is constrained from the frame alone. Padding of _10wdp on the start
                // and end sides and _15wdp at the bottom keeps its content away from the frame
                // edges.
                val changed16 = composer.changed(component1)
                var rememberedValue16 = composer.rememberedValue()
                if (changed16 || rememberedValue16 === Composer.Companion.Empty) {
                    rememberedValue16 = CalendarMainUi2_1_18_1(component1)
                    composer.updateRememberedValue(rememberedValue16)
                }
                val paddingModifier = PaddingKt.`padding_qDBjuR0$default`(
                    scope.constrainAs(companion, component13, rememberedValue16 as (ConstrainScope) -> Unit),
                    PrimitiveResources_androidKt.dimensionResource(R.dimen._10wdp, composer, 0),
                    0.0f,
                    PrimitiveResources_androidKt.dimensionResource(R.dimen._10wdp, composer, 0),
                    PrimitiveResources_androidKt.dimensionResource(R.dimen._15wdp, composer, 0),
                    2,
                    null
                )
                // Arrangement.Bottom stacks the children against the bottom edge. When the
                // new-season text is absent, the button alone sits at the bottom, at the same
                // position.
                val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.Bottom,
                    Alignment.Companion.CenterHorizontally,
                    composer,
                    54
                )
                val currentCompositeKeyHashCode4 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap4 = composer.currentCompositionLocalMap
                val materializeModifier4 = ComposedModifierKt.materializeModifier(composer, paddingModifier)
                val constructor4 = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor4)
                } else {
                    composer.useNode()
                }
                val columnComposer = Updater.constructor_impl(composer)
                Updater.set_impl_2(columnComposer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl_2(columnComposer, currentCompositionLocalMap4, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash4 = ComposeUiNode.SetCompositeKeyHash
                if (columnComposer.inserting || columnComposer.rememberedValue() != currentCompositeKeyHashCode4) {
                    columnComposer.updateRememberedValue(currentCompositeKeyHashCode4)
                    columnComposer.apply(currentCompositeKeyHashCode4, setCompositeKeyHash4)
                }
                Updater.set_impl_2(columnComposer, materializeModifier4, ComposeUiNode.SetModifier)
                // The note is shown only when isShowingBpNewSeason is true. Its _13wdp bottom
                // padding separates it from the button, and otherwise an empty group keeps the
                // group sequence balanced.
                if (isShowingBpNewSeason) {
                    composer.startReplaceGroup(731020412)
                    val newSeasonModifier = PaddingKt.`padding_qDBjuR0$default`(
                        companion,
                        0.0f,
                        0.0f,
                        0.0f,
                        PrimitiveResources_androidKt.dimensionResource(R.dimen._13wdp, composer, 0),
                        7,
                        null
                    )
                    TextKt.Text__4IGK_g(
                        StringResources_androidKt.stringResource(R.string.calendar_bp_new_season, composer, 0),
                        newSeasonModifier,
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
                        descriptionRewardAndBPStyle,
                        composer,
                        0,
                        0,
                        65532
                    )
                } else {
                    composer.startReplaceGroup(700068462)
                }
                composer.endReplaceGroup()
                // The Black Pass button has a fixed size: height heightBpButton and width _140wdp.
                // Only the modifier, the label, the style and the click are set explicitly.
                val blackPassModifier = SizeKt.width_3ABfNKs(
                    SizeKt.height_3ABfNKs(companion, heightBpButton),
                    PrimitiveResources_androidKt.dimensionResource(R.dimen._140wdp, composer, 0)
                )
                val blackPassText = StringResources_androidKt.stringResource(R.string.common_black_pass, composer, 0)
                val changed17 = composer.changed(onBlackPassCLick)
                var rememberedValue17 = composer.rememberedValue()
                if (changed17 || rememberedValue17 === Composer.Companion.Empty) {
                    rememberedValue17 = CalendarMainUi2_1_19_1_1(onBlackPassCLick)
                    composer.updateRememberedValue(rememberedValue17)
                }
                MainButtonGradientKt.MainButtonGradient_lunQu3Y(
                    null,
                    blackPassModifier,
                    blackPassText,
                    textBPButton,
                    0.0f,
                    0,
                    null,
                    null,
                    null,
                    0.0f,
                    0L,
                    0.0f,
                    null,
                    null,
                    null,
                    0.0f,
                    0.0f,
                    false,
                    false,
                    null,
                    false,
                    false,
                    false,
                    null,
                    rememberedValue17 as () -> Unit,
                    composer,
                    0,
                    0,
                    0,
                    16777201
                )
                // First the column node is closed, then the MAIN group that opened before the
                // Lottie call.
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                // On other pages an empty group takes the place of the MAIN block, so the slot
                // layout differs only inside the group.
                composer.startReplaceGroup(-2052842977)
                composer.endReplaceGroup()
            }
            // The static main-info content is composed while isMainInfoVisible is true. Children
            // composed later in this pass are drawn over it.
            ComposeExtensionKt.IfTrue(isMainInfoVisible, singletons.`getLambda$914315954$app_cbt2ClosedBetaTest2type`(), composer, 48)
            // The calendar icon is placed below the season header row (component6) by topMargin
            // and offset from the card with startPaddingWithoutBlock. It is the first link of the
            // main hint chain.
            val changed18 = composer.changed(component6) or composer.changed(topMargin) or
                composer.changed(component4) or composer.changed(startPaddingWithoutBlock)
            var rememberedValue18 = composer.rememberedValue()
            if (changed18 || rememberedValue18 === Composer.Companion.Empty) {
                rememberedValue18 = CalendarMainUi2_1_20_1(component6, topMargin, component4, startPaddingWithoutBlock)
                composer.updateRememberedValue(rememberedValue18)
            }
            // The hint icons are tinted with defaultIconColor, and each one has the square size
            // sizeOfHintIcons.
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(R.drawable.ic_calendar, composer, 0),
                null,
                SizeKt.size_3ABfNKs(
                    scope.constrainAs(companion, component16, rememberedValue18 as (ConstrainScope) -> Unit),
                    sizeOfHintIcons
                ),
                defaultIconColor,
                composer,
                3120,
                0
            )
            // The main hint row is a chain in which each text follows the previous icon by
            // paddingHintText and each icon follows the previous text by paddingHintIcons. The
            // order is calendar 16, days 17, 24h icon 19, day timer 20, reward icon 22, count 23,
            // then on MAIN the red timer 25 and the reward timer 26.
            val changed19 = composer.changed(component16) or composer.changed(paddingHintText)
            var rememberedValue19 = composer.rememberedValue()
            if (changed19 || rememberedValue19 === Composer.Companion.Empty) {
                rememberedValue19 = CalendarMainUi2_1_21_1(component16, paddingHintText)
                composer.updateRememberedValue(rememberedValue19)
            }
            // The days text is an annotated string built from currentDays, maxDays, the constant 7
            // and textSeasonSecondColor. It is styled with seasonInfoStyle like the other hint
            // texts.
            TextKt.Text_IbK3jfQ(
                StringResourceCompose.calendarSeasonDays_Bx497Mc(currentDays, maxDays, 7, textSeasonSecondColor, composer, 24960),
                scope.constrainAs(companion, component17, rememberedValue19 as (ConstrainScope) -> Unit),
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
                null,
                seasonInfoStyle,
                composer,
                0,
                0,
                131068
            )
            val changed20 = composer.changed(component17) or composer.changed(paddingHintIcons)
            var rememberedValue20 = composer.rememberedValue()
            if (changed20 || rememberedValue20 === Composer.Companion.Empty) {
                rememberedValue20 = CalendarMainUi2_1_22_1(component17, paddingHintIcons)
                composer.updateRememberedValue(rememberedValue20)
            }
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(R.drawable.ic_24_hours, composer, 0),
                null,
                SizeKt.size_3ABfNKs(
                    scope.constrainAs(companion, component19, rememberedValue20 as (ConstrainScope) -> Unit),
                    sizeOfHintIcons
                ),
                defaultIconColor,
                composer,
                3120,
                0
            )
            val changed21 = composer.changed(component19) or composer.changed(paddingHintText)
            var rememberedValue21 = composer.rememberedValue()
            if (changed21 || rememberedValue21 === Composer.Companion.Empty) {
                rememberedValue21 = CalendarMainUi2_1_23_1(component19, paddingHintText)
                composer.updateRememberedValue(rememberedValue21)
            }
            // The day timer has a minimum width of minWidthDayTimer. Because the reward icon is
            // chained after it, a shorter string such as 9:59 after 10:00 does not pull the
            // following items to the left.
            TextKt.Text__4IGK_g(
                secondsNewDayTextDelegate.value,
                SizeKt.`widthIn_VpY3zN4$default`(
                    scope.constrainAs(companion, component20, rememberedValue21 as (ConstrainScope) -> Unit),
                    minWidthDayTimer,
                    0.0f,
                    2,
                    null
                ),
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
                seasonInfoStyle,
                composer,
                0,
                0,
                65532
            )
            val changed22 = composer.changed(component20) or composer.changed(paddingHintIcons)
            var rememberedValue22 = composer.rememberedValue()
            if (changed22 || rememberedValue22 === Composer.Companion.Empty) {
                rememberedValue22 = CalendarMainUi2_1_24_1(component20, paddingHintIcons)
                composer.updateRememberedValue(rememberedValue22)
            }
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(R.drawable.ic_reward, composer, 0),
                null,
                SizeKt.size_3ABfNKs(
                    scope.constrainAs(companion, component22, rememberedValue22 as (ConstrainScope) -> Unit),
                    sizeOfHintIcons
                ),
                defaultIconColor,
                composer,
                3120,
                0
            )
            val changed23 = composer.changed(component22) or composer.changed(paddingHintText)
            var rememberedValue23 = composer.rememberedValue()
            if (changed23 || rememberedValue23 === Composer.Companion.Empty) {
                rememberedValue23 = CalendarMainUi2_1_25_1(component22, paddingHintText)
                composer.updateRememberedValue(rememberedValue23)
            }
            // The total reward count is formatted through common_number_value with
            // allValueOfRewards as its only argument.
            TextKt.Text__4IGK_g(
                StringResources_androidKt.stringResource(R.string.common_number_value, arrayOf<Any>(allValueOfRewards), composer, 0),
                scope.constrainAs(companion, component23, rememberedValue23 as (ConstrainScope) -> Unit),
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
                seasonInfoStyle,
                composer,
                0,
                0,
                65532
            )
            // The red timer icon and the reward countdown are added only on MAIN. On other pages
            // the chain ends at the count text, component23.
            if (selectedPage == CalendarScreenType.MAIN) {
                composer.startReplaceGroup(-2017200510)
                val changed24 = composer.changed(component23) or composer.changed(paddingHintIcons)
                var rememberedValue24 = composer.rememberedValue()
                if (changed24 || rememberedValue24 === Composer.Companion.Empty) {
                    rememberedValue24 = CalendarMainUi2_1_26_1(component23, paddingHintIcons)
                    composer.updateRememberedValue(rememberedValue24)
                }
                IconKt.Icon_ww6aTOc_3(
                    PainterResources_androidKt.painterResource(R.drawable.ic_timer_red, composer, 0),
                    null,
                    SizeKt.size_3ABfNKs(
                        scope.constrainAs(companion, component25, rememberedValue24 as (ConstrainScope) -> Unit),
                        sizeOfHintIcons
                    ),
                    defaultIconColor,
                    composer,
                    3120,
                    0
                )
                val changed25 = composer.changed(component25) or composer.changed(paddingHintText)
                var rememberedValue25 = composer.rememberedValue()
                if (changed25 || rememberedValue25 === Composer.Companion.Empty) {
                    rememberedValue25 = CalendarMainUi2_1_27_1(component25, paddingHintText)
                    composer.updateRememberedValue(rememberedValue25)
                }
                // The reward countdown reads the same timer state as the lists. Its minimum width
                // minWidthRewardTimer keeps the end of the row from jumping as the text changes.
                TextKt.Text__4IGK_g(
                    secondsRewardTextDelegate.value,
                    SizeKt.`widthIn_VpY3zN4$default`(
                        scope.constrainAs(companion, component26, rememberedValue25 as (ConstrainScope) -> Unit),
                        minWidthRewardTimer,
                        0.0f,
                        2,
                        null
                    ),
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
                    seasonInfoStyle,
                    composer,
                    0,
                    0,
                    65532
                )
            } else {
                composer.startReplaceGroup(-2052842977)
            }
            composer.endReplaceGroup()
            // The main hint overlay is composed while isMainInfoVisible is true and composed after
            // the hint row, so it is drawn over it. It receives the page, the row's references,
            // paddingHintText and hintSize to line its hints up with the icons and texts above.
            ComposeExtensionKt.IfTrue(isMainInfoVisible, ComposableLambdaKt.rememberComposableLambda(-105546637, true, CalendarMainUi2_1_28(
                selectedPage,
                scope,
                component27,
                component26,
                paddingHintText,
                component18,
                component16,
                component21,
                component20,
                component24,
                component23,
                hintSize
            ), composer, 54), composer, 48)
            // The static bonus-info content is composed while isBonusInfoVisible is true, before
            // the bonus hint row.
            ComposeExtensionKt.IfTrue(isBonusInfoVisible, singletons.`getLambda$_1125409228$app_cbt2ClosedBetaTest2type`(), composer, 48)
            // The bonus hint row starts with component28. It is placed from the card with
            // startPaddingWithoutBlock and from component10, the bonus list, with topMargin.
            val changed26 = composer.changed(component4) or composer.changed(startPaddingWithoutBlock) or
                composer.changed(component10) or composer.changed(topMargin)
            var rememberedValue26 = composer.rememberedValue()
            if (changed26 || rememberedValue26 === Composer.Companion.Empty) {
                rememberedValue26 = CalendarMainUi2_1_29_1(component4, startPaddingWithoutBlock, component10, topMargin)
                composer.updateRememberedValue(rememberedValue26)
            }
            // Every bonus hint item gets the same alphaForBonusItemsIsMainHint: this icon, the
            // days text, the star, the level text and the level image. The whole row therefore
            // fades together.
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(R.drawable.ic_calendar_time, composer, 0),
                null,
                AlphaKt.alpha(
                    SizeKt.size_3ABfNKs(
                        scope.constrainAs(companion, component28, rememberedValue26 as (ConstrainScope) -> Unit),
                        sizeOfHintIcons
                    ),
                    alphaForBonusItemsIsMainHint
                ),
                defaultIconColor,
                composer,
                3120,
                0
            )
            // The bonus chain follows the same pattern as the main one: calendar-time icon 28,
            // playing days 29, star 31, level text 32, level image 34, joined by paddingHintText
            // after icons and paddingHintIcons after texts.
            val changed27 = composer.changed(component28) or composer.changed(paddingHintText)
            var rememberedValue27 = composer.rememberedValue()
            if (changed27 || rememberedValue27 === Composer.Companion.Empty) {
                rememberedValue27 = CalendarMainUi2_1_30_1(component28, paddingHintText)
                composer.updateRememberedValue(rememberedValue27)
            }
            // playingDays is formatted through the same common_number_value string used for the
            // reward count.
            TextKt.Text__4IGK_g(
                StringResources_androidKt.stringResource(R.string.common_number_value, arrayOf<Any>(playingDays), composer, 0),
                AlphaKt.alpha(
                    scope.constrainAs(companion, component29, rememberedValue27 as (ConstrainScope) -> Unit),
                    alphaForBonusItemsIsMainHint
                ),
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
                seasonInfoStyle,
                composer,
                0,
                0,
                65532
            )
            val changed28 = composer.changed(component29) or composer.changed(paddingHintIcons)
            var rememberedValue28 = composer.rememberedValue()
            if (changed28 || rememberedValue28 === Composer.Companion.Empty) {
                rememberedValue28 = CalendarMainUi2_1_31_1(component29, paddingHintIcons)
                composer.updateRememberedValue(rememberedValue28)
            }
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(R.drawable.ic_star, composer, 0),
                null,
                AlphaKt.alpha(
                    SizeKt.size_3ABfNKs(
                        scope.constrainAs(companion, component31, rememberedValue28 as (ConstrainScope) -> Unit),
                        sizeOfHintIcons
                    ),
                    alphaForBonusItemsIsMainHint
                ),
                defaultIconColor,
                composer,
                3120,
                0
            )
            val changed29 = composer.changed(component31) or composer.changed(paddingHintText)
            var rememberedValue29 = composer.rememberedValue()
            if (changed29 || rememberedValue29 === Composer.Companion.Empty) {
                rememberedValue29 = CalendarMainUi2_1_32_1(component31, paddingHintText)
                composer.updateRememberedValue(rememberedValue29)
            }
            // minRewardLevel fills the common_value_with_level string.
            TextKt.Text__4IGK_g(
                StringResources_androidKt.stringResource(R.string.common_value_with_level, arrayOf<Any>(minRewardLevel), composer, 0),
                AlphaKt.alpha(
                    scope.constrainAs(companion, component32, rememberedValue29 as (ConstrainScope) -> Unit),
                    alphaForBonusItemsIsMainHint
                ),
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
                seasonInfoStyle,
                composer,
                0,
                0,
                65532
            )
            val changed30 = composer.changed(component32) or composer.changed(paddingHintText)
            var rememberedValue30 = composer.rememberedValue()
            if (changed30 || rememberedValue30 === Composer.Companion.Empty) {
                rememberedValue30 = CalendarMainUi2_1_33_1(component32, paddingHintText)
                composer.updateRememberedValue(rememberedValue30)
            }
            // The level image comes from the actualLevelIcon resource id and is drawn with Image,
            // not Icon, so no defaultIconColor tint is applied, unlike the other hint icons.
            ImageKt.Image(
                PainterResources_androidKt.painterResource(actualLevelIcon, composer, 0),
                null,
                AlphaKt.alpha(
                    SizeKt.size_3ABfNKs(
                        scope.constrainAs(companion, component34, rememberedValue30 as (ConstrainScope) -> Unit),
                        sizeOfHintIcons
                    ),
                    alphaForBonusItemsIsMainHint
                ),
                null,
                null,
                0.0f,
                null,
                composer,
                48,
                120
            )
            // The bonus hint overlay is composed while isBonusInfoVisible is true. It is anchored
            // to the bonus row's references and the bonus list (component10) and uses hintSize.
            ComposeExtensionKt.IfTrue(isBonusInfoVisible, ComposableLambdaKt.rememberComposableLambda(-2145271819, true, CalendarMainUi2_1_34(
                scope,
                component30,
                component28,
                paddingHintText,
                component33,
                component32,
                component12,
                component10,
                hintSize
            ), composer, 54), composer, 48)
            // The close-hint control appears when either hint overlay is visible. It is placed at
            // component14 and calls onCloseHintClick when used.
            ComposeExtensionKt.IfTrue(isMainInfoVisible || isBonusInfoVisible, ComposableLambdaKt.rememberComposableLambda(1129832886, true, CalendarMainUi2_1_35(
                scope,
                component14,
                paddingHintButton,
                nameSeasonAndHintButton,
                onCloseHintClick
            ), composer, 54), composer, 48)
            // Closes the group opened before the references were created. It must come before the
            // helper check so the SideEffect is emitted outside it.
            composer.endReplaceGroup()
            // Helpers were added or removed during this pass, so the layout has to be notified.
            if (scope.helpersHashCode != helpersHashCode) {
                EffectsKt.SideEffect(onHelpersChanged, composer, 6)
            }
            // Ends the trace event started at the top, under the same guard.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
            // Returning here keeps the executed path from reaching skipToGroupEnd, which is meant
            // only for a skipped pass.
            return
        }
        // On a skipped pass nothing is re-emitted: the composer moves past this group and keeps
        // the children and remembered blocks from the last pass.
        composer.skipToGroupEnd()
    }

}
