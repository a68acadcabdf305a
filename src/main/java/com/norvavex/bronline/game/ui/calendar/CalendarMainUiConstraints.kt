/*
 * Provides ConstrainScope extension functions, each applying one child's links and sizing inside
 * CalendarMainUiConstraintLayoutContent's ConstraintLayout. Dp values come in from the caller.
 * Most children hang off a few references: the dialog background, mainDialogShadowRef and the hint
 * strips' heads. Every strip helper delegates to nextInStrip, so each strip item's position
 * depends on the one before it. Any reference named in a link must be laid out in the same pass.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// The constraints of CalendarMainUiConstraintLayoutContent's children. The dialog is centred
// horizontally;
// the last-reward card runs down its left side; right of the card, from the top: the season row,
// the main hint strip and the main list; from the bottom: the bonus list (beside the Black Pass
// column), the bonus hint strip and the bonus title row. Each strip item follows the previous one,
// centred on it.

fun ConstrainScope.CalendarMainUiDialogConstraint(widthMainDialog: Dp, heightMainDialog: Dp) {
    // At the bottom, with the page tabs above it.
    centerHorizontallyTo(parent)
    // Linking both edges with bias 1 puts all spare height above the dialog. For example, a 400 dp
    // parent and a 336 dp dialog leave 64 dp above it and 0 below.
    linkTo(parent.top, parent.bottom, bias = 1f)
    // Dimension.value fixes the width and height regardless of the child's content.
    width = Dimension.value(widthMainDialog)
    height = Dimension.value(heightMainDialog)
}

/**
 * Centres the child on mainDialogBgRef at the dialog's size, so it covers the background exactly
 * when both receive the same width and height.
 */
fun ConstrainScope.CalendarMainUiImageConstraint(mainDialogBgRef: ConstrainedLayoutReference, widthMainDialog: Dp, heightMainDialog: Dp) {
    centerTo(mainDialogBgRef)
    width = Dimension.value(widthMainDialog)
    height = Dimension.value(heightMainDialog)
}

/**
 * Only top and end are linked, so the child hugs the dialog's top-end corner and takes its size
 * from its own content or modifier.
 */
fun ConstrainScope.CalendarMainUiBottomBgConstraint(mainDialogBgRef: ConstrainedLayoutReference) {
    top.linkTo(mainDialogBgRef.top)
    end.linkTo(mainDialogBgRef.end)
}

/**
 * Delegates with the bottom margin reused for both sides. For example, top 4 and bottom 4 give a
 * frame 4 dp out on all four sides.
 */
fun ConstrainScope.CalendarMainUiShadowConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    shadowMarginTop: Dp,
    shadowMarginWithoutTopForBottom: Dp
) = CalendarMainUiListShadowConstraint(mainDialogShadowRef, shadowMarginTop, shadowMarginWithoutTopForBottom, shadowMarginWithoutTopForBottom)

/**
 * The child spans the reference's height minus both insets. Horizontally only the start is linked,
 * so its width comes from the child itself.
 */
fun ConstrainScope.CalendarMainUiLastRewardConstraint(
    refForBottomConstraint: ConstrainedLayoutReference,
    topPaddingLastRewardAndTitle: Dp,
    lastRewardMargins: Dp,
    paddingShadow: Dp
) {
    top.linkTo(refForBottomConstraint.top, topPaddingLastRewardAndTitle)
    start.linkTo(refForBottomConstraint.start, lastRewardMargins)
    bottom.linkTo(refForBottomConstraint.bottom, paddingShadow)
    // fillToConstraints gives the span between the linked edges minus margins. For example, a 336
    // dp reference with insets 8 and 12 yields 316 dp.
    height = Dimension.fillToConstraints
}

/**
 * The row starts after mainDialogShadowRef's end and stretches to the reference's end minus
 * paddingShadow. Its top uses the same inset as the card, so both start level.
 */
fun ConstrainScope.CalendarMainUiLastRewardRowConstraint(
    refForBottomConstraint: ConstrainedLayoutReference,
    topPaddingLastRewardAndTitle: Dp,
    mainDialogShadowRef: ConstrainedLayoutReference,
    startPaddingWithoutBlock: Dp,
    paddingShadow: Dp
) {
    top.linkTo(refForBottomConstraint.top, topPaddingLastRewardAndTitle)
    start.linkTo(mainDialogShadowRef.end, startPaddingWithoutBlock)
    end.linkTo(refForBottomConstraint.end, paddingShadow)
    width = Dimension.fillToConstraints
}

/** A glow frame around [mainDialogShadowRef], out by the margins. */
fun ConstrainScope.CalendarMainUiListShadowConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    shadowMarginTop: Dp,
    shadowMarginBottom: Dp,
    shadowMarginVertical: Dp
) {
    // Negative margins push each edge outward, making the frame larger than the reference. For
    // example, a 168 dp wide reference with 4 dp side margins gives a 176 dp wide frame.
    top.linkTo(mainDialogShadowRef.top, -shadowMarginTop)
    bottom.linkTo(mainDialogShadowRef.bottom, -shadowMarginBottom)
    start.linkTo(mainDialogShadowRef.start, -shadowMarginVertical)
    end.linkTo(mainDialogShadowRef.end, -shadowMarginVertical)
    // fillToConstraints is needed so the size follows the outward links rather than the child's
    // content.
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}

/**
 * The list's top hangs topMargin below mainHintRef's bottom. It spans from after
 * mainDialogShadowRef to the dialog's end, with a fixed height.
 */
fun ConstrainScope.CalendarMainUiRewardListConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    mainDialogRefForConstraints: ConstrainedLayoutReference,
    listRewardsMarginStart: Dp,
    listMainRewardsMarginEnd: Dp,
    mainHintRef: ConstrainedLayoutReference,
    topMargin: Dp,
    heightRewardsBlock: Dp
) {
    top.linkTo(mainHintRef.bottom, topMargin)
    start.linkTo(mainDialogShadowRef.end, listRewardsMarginStart)
    end.linkTo(mainDialogRefForConstraints.end, listMainRewardsMarginEnd)
    width = Dimension.fillToConstraints
    height = Dimension.value(heightRewardsBlock)
}

/**
 * Only the bottom is linked vertically, so the child sits on rewardHintRef and grows upward from
 * it.
 */
fun ConstrainScope.CalendarMainUiColumnConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    startPaddingWithoutBlock: Dp,
    rewardHintRef: ConstrainedLayoutReference,
    topMargin: Dp
) {
    start.linkTo(mainDialogShadowRef.end, startPaddingWithoutBlock)
    // Here topMargin sets the gap between this child's bottom and rewardHintRef's top.
    bottom.linkTo(rewardHintRef.top, topMargin)
}

/**
 * Runs to the dialog's end: the Black Pass column ([mainDialogBpHintRef]) is laid out on the MAIN
 * page only, and a link to a child that is not laid out breaks the whole layout. On MAIN the column
 * is drawn over the list's end.
 */
fun ConstrainScope.CalendarMainUiBonusRewardListConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    mainDialogBpHintRef: ConstrainedLayoutReference,
    listRewardsMarginStart: Dp,
    mainDialogRefForConstraints: ConstrainedLayoutReference,
    padding11wdp: Dp,
    heightRewardsBlock: Dp
) {
    // Only the bottom is linked vertically and the height is fixed. For example, a 120 dp list
    // ends 11 dp above the dialog's bottom when padding11wdp is 11 dp.
    start.linkTo(mainDialogShadowRef.end, listRewardsMarginStart)
    end.linkTo(mainDialogRefForConstraints.end, padding11wdp)
    bottom.linkTo(mainDialogRefForConstraints.bottom, padding11wdp)
    width = Dimension.fillToConstraints
    height = Dimension.value(heightRewardsBlock)
}

/**
 * The child is flush with the background's bottom-end corner, with no margins.
 */
fun ConstrainScope.CalendarMainUiBpColumnConstraint(mainDialogBgRef: ConstrainedLayoutReference) {
    end.linkTo(mainDialogBgRef.end)
    bottom.linkTo(mainDialogBgRef.bottom)
}

/**
 * Placed topMargin below mainDialogRewardListRef's bottom, starting at the same offset after
 * mainDialogShadowRef as the other strip heads.
 */
fun ConstrainScope.CalendarMainUiHintIconConstraint(
    mainDialogRewardListRef: ConstrainedLayoutReference,
    topMargin: Dp,
    mainDialogShadowRef: ConstrainedLayoutReference,
    startPaddingWithoutBlock: Dp
) {
    top.linkTo(mainDialogRewardListRef.bottom, topMargin)
    start.linkTo(mainDialogShadowRef.end, startPaddingWithoutBlock)
}

/**
 * Like the column constraint, the child is anchored by its bottom, here topMargin above
 * mainDialogBpHintShadowRef's top.
 */
fun ConstrainScope.CalendarMainUiBonusTimeConstraint(
    mainDialogShadowRef: ConstrainedLayoutReference,
    startPaddingWithoutBlock: Dp,
    mainDialogBpHintShadowRef: ConstrainedLayoutReference,
    topMargin: Dp
) {
    start.linkTo(mainDialogShadowRef.end, startPaddingWithoutBlock)
    bottom.linkTo(mainDialogBpHintShadowRef.top, topMargin)
}

/**
 * Each strip helper forwards to nextInStrip with the element before it. Moving or removing one
 * item shifts every later item in that strip.
 */
fun ConstrainScope.CalendarMainUiSeasonDaysConstraint(mainHintRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(mainHintRef, paddingHintText)

/**
 * Icons are spaced by paddingHintIcons and texts by paddingHintText. For example, 4 and 12 give
 * alternating gaps of 4, 12, 4 along the main strip.
 */
fun ConstrainScope.CalendarMainUiHourIconConstraint(mainHintFirstTextRef: ConstrainedLayoutReference, paddingHintIcons: Dp) =
    nextInStrip(mainHintFirstTextRef, paddingHintIcons)

fun ConstrainScope.CalendarMainUiDayTimerConstraint(mainHintIcSecondRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(mainHintIcSecondRef, paddingHintText)

fun ConstrainScope.CalendarMainUiRewardIconConstraint(mainHintSecondTextRef: ConstrainedLayoutReference, paddingHintIcons: Dp) =
    nextInStrip(mainHintSecondTextRef, paddingHintIcons)

fun ConstrainScope.CalendarMainUiRewardCountConstraint(mainHintIcThirdRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(mainHintIcThirdRef, paddingHintText)

fun ConstrainScope.CalendarMainUiTimerIconConstraint(mainHintThirdTextRef: ConstrainedLayoutReference, paddingHintIcons: Dp) =
    nextInStrip(mainHintThirdTextRef, paddingHintIcons)

fun ConstrainScope.CalendarMainUiRewardTimerConstraint(mainHintIcFourthRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(mainHintIcFourthRef, paddingHintText)

fun ConstrainScope.CalendarMainUiPlayingDaysConstraint(rewardHintRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(rewardHintRef, paddingHintText)

fun ConstrainScope.CalendarMainUiStarIconConstraint(rewardFirstHintTextRef: ConstrainedLayoutReference, paddingHintIcons: Dp) =
    nextInStrip(rewardFirstHintTextRef, paddingHintIcons)

fun ConstrainScope.CalendarMainUiLevelConstraint(rewardSecondIconRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(rewardSecondIconRef, paddingHintText)

/**
 * This icon helper is spaced by paddingHintText, unlike the other icon helpers, which use
 * paddingHintIcons.
 */
fun ConstrainScope.CalendarMainUiLevelIconConstraint(rewardHintSecondTextRef: ConstrainedLayoutReference, paddingHintText: Dp) =
    nextInStrip(rewardHintSecondTextRef, paddingHintText)

/**
 * Only start and the vertical centre are linked. Items of different heights share the previous
 * item's centre line, and each keeps its own width.
 */
private fun ConstrainScope.nextInStrip(previous: ConstrainedLayoutReference, margin: Dp) {
    start.linkTo(previous.end, margin)
    centerVerticallyTo(previous)
}
