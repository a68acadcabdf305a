/*
 * Builds the calendar dialog's parts inside a ConstraintLayout that the caller owns: the page tabs
 * over the dialog, the close-button box, a glow framing the Black Pass hint area, the texts of
 * both hint strips and the button that closes a hint. The public functions take the caller's scope
 * and references and run in `with(scope)` so that `constrainAs` is reachable. Each piece is placed
 * only by links to references the caller created, so those references must come from the same
 * layout. No state is held here: the selected page and notification flags come in, and a tab tap
 * goes out as a `CalendarScreenType` through the callback. The hint texts share one private text
 * composable and the `below`/`above` helpers, which link one vertical edge and the start edge to
 * an anchor.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.RectNeonCorner

/**
 * The two page tabs above the dialog's start, the open one red; a yellow dot marks a page with a
 * reward to take.
 */
@Composable
fun CalendarMainUiComebackButton(
    scope: ConstraintLayoutScope,
    titleComeBackButtonRef: ConstrainedLayoutReference,
    mainDialogBgRef: ConstrainedLayoutReference,
    paddingBetweenTopButtons: Dp,
    selectedPage: CalendarScreenType,
    isNeedToShowNotificationMain: Boolean,
    isNeedToShowNotificationComeBack: Boolean,
    onTopSwitchButtonsClick: (CalendarScreenType) -> Unit
) = with(scope) {
    // The row's bottom sits on the dialog background's top edge, so the tabs rest on the dialog.
    // The start inset uses the same padding as the gap between tabs, so the first tab is as far
    // from the dialog's start as the tabs are from each other.
    Row(
        modifier = Modifier.constrainAs(titleComeBackButtonRef) {
            bottom.linkTo(mainDialogBgRef.top)
            start.linkTo(mainDialogBgRef.start, paddingBetweenTopButtons)
        },
        horizontalArrangement = Arrangement.spacedBy(paddingBetweenTopButtons)
    ) {
        // A tab is red only when `selectedPage` equals its own page, so for MAIN or COME_BACK
        // exactly one tab is red. The callback fires even when the tapped tab is already open.
        CalendarTopSwitchButton(R.string.calendar_tab_main, selectedPage == CalendarScreenType.MAIN, isNeedToShowNotificationMain) {
            onTopSwitchButtonsClick(CalendarScreenType.MAIN)
        }
        CalendarTopSwitchButton(R.string.calendar_tab_come_back, selectedPage == CalendarScreenType.COME_BACK, isNeedToShowNotificationComeBack) {
            onTopSwitchButtonsClick(CalendarScreenType.COME_BACK)
        }
    }
}

/**
 * A single tab. Only the top corners are rounded, so the tab's flat bottom meets the dialog edge
 * under it.
 */
@Composable
private fun CalendarTopSwitchButton(@StringRes text: Int, isSelected: Boolean, isNeedToShowNotification: Boolean, onClick: () -> Unit) {
    val corner = dimensionResource(R.dimen._5wdp)
    ClickAnimateBlock(onClick = onClick) {
        Box {
            Text(
                text = stringResource(text),
                modifier = Modifier
                    .background(
                        colorResource(if (isSelected) R.color.red else R.color.darker_gray_blue),
                        RoundedCornerShape(topStart = corner, topEnd = corner)
                    )
                    .padding(horizontal = dimensionResource(R.dimen._12wdp), vertical = dimensionResource(R.dimen._4wdp)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp)
            )
            // The dot comes after the text in the `Box`, so it is drawn over the tab's top-end
            // corner rather than beside it.
            if (isNeedToShowNotification) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(dimensionResource(R.dimen._6wdp))
                        .background(colorResource(R.color.yellow), CircleShape)
                )
            }
        }
    }
}

/** The close cross in a [width] x [height] box. */
@Composable
fun CalendarMainUiCloseButtonContent(width: Dp, height: Dp) {
    // The padding comes after the background, so the colour fills the whole `width` x `height` and
    // the icon gets that area minus `_8wdp` on every side.
    Box(
        modifier = Modifier
            .size(width, height)
            .background(colorResource(R.color.darker_gray_blue))
            .padding(dimensionResource(R.dimen._8wdp))
    ) {
        closeIconContent()
    }
}

/**
 * A yellow glow around the Black Pass column: a plain stand-in for the animation that would play
 * there, whose art is not in the tree.
 */
@Composable
fun CalendarMainUiBpAnimation(
    scope: ConstraintLayoutScope,
    dialogAnimationRef: ConstrainedLayoutReference,
    mainDialogBpHintRef: ConstrainedLayoutReference
) = with(scope) {
    // `fillToConstraints` on both axes, with all four edges linked to the hint reference, makes
    // the glow exactly the size of that reference. The stroke width goes through `dpToPx` while
    // the corner and blur radii are passed as `Dp`, and `isNeedToAnimate = false` keeps it still.
    RectNeonCorner(
        modifier = Modifier.constrainAs(dialogAnimationRef) {
            linkTo(mainDialogBpHintRef.start, mainDialogBpHintRef.top, mainDialogBpHintRef.end, mainDialogBpHintRef.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        },
        shadowColor = colorResource(R.color.yellow),
        cornerRadius = dimensionResource(R.dimen._5wdp),
        strokeWidth = dpToPx(dimensionResource(R.dimen._1wdp)),
        shadowAlpha = 0.8f,
        blurRadius = dimensionResource(R.dimen._10wdp),
        isNeedToAnimate = false
    )
}

/**
 * What each item of the main hint strip tells, by turns under and over it, so that neighbours
 * don't run into each other; the next-reward timer's only on MAIN.
 */
@Composable
fun CalendarMainUiMainInfoContent(
    selectedPage: CalendarScreenType,
    scope: ConstraintLayoutScope,
    mainHintFourthTextMaxWidth: ConstrainedLayoutReference,
    mainHintFourthTextRef: ConstrainedLayoutReference,
    paddingHintText: Dp,
    mainHintFirstTextMaxWidthRef: ConstrainedLayoutReference,
    mainHintRef: ConstrainedLayoutReference,
    mainHintSecondTextMaxWidthRef: ConstrainedLayoutReference,
    mainHintSecondTextRef: ConstrainedLayoutReference,
    mainHintThirdTextMaxWidthRef: ConstrainedLayoutReference,
    mainHintThirdTextRef: ConstrainedLayoutReference,
    hintSize: Int
) = with(scope) {
    // Each text is laid out as its own `...MaxWidth` reference and positioned against another
    // reference. Only the first is anchored to the strip (`mainHintRef`); the rest hang off
    // per-item references, going below, above, below, above in turn.
    CalendarHintText(R.string.calendar_hint_days, mainHintFirstTextMaxWidthRef, hintSize) { below(mainHintRef, paddingHintText) }
    CalendarHintText(R.string.calendar_hint_new_day, mainHintSecondTextMaxWidthRef, hintSize) { above(mainHintSecondTextRef, paddingHintText) }
    CalendarHintText(R.string.calendar_hint_rewards, mainHintThirdTextMaxWidthRef, hintSize) { below(mainHintThirdTextRef, paddingHintText) }
    // On any page but MAIN, the fourth hint reference is never constrained to content, so nothing
    // shows there.
    if (selectedPage == CalendarScreenType.MAIN) {
        CalendarHintText(R.string.calendar_hint_next_reward, mainHintFourthTextMaxWidth, hintSize) { above(mainHintFourthTextRef, paddingHintText) }
    }
}

/** What the bonus strip's days (over them) and level (under it) tell, and what the bonus list is, on it. */
@Composable
fun CalendarMainUiBonusDetailContent(
    scope: ConstraintLayoutScope,
    rewardHintTitleRef: ConstrainedLayoutReference,
    rewardHintRef: ConstrainedLayoutReference,
    paddingHintText: Dp,
    rewardThirdIcRef: ConstrainedLayoutReference,
    rewardHintSecondTextRef: ConstrainedLayoutReference,
    mainDialogBpHintTextRef: ConstrainedLayoutReference,
    mainDialogBpHintShadowRef: ConstrainedLayoutReference,
    hintSize: Int
) = with(scope) {
    // The title sits above the bonus strip, the level text sits below its second item, and the
    // list text is centred on the Black Pass shadow area. That area is the same kind of region the
    // glow composable frames.
    CalendarHintText(R.string.calendar_hint_bonus_days, rewardHintTitleRef, hintSize) { above(rewardHintRef, paddingHintText) }
    CalendarHintText(R.string.calendar_hint_bonus_level, rewardThirdIcRef, hintSize) { below(rewardHintSecondTextRef, paddingHintText) }
    CalendarHintText(R.string.calendar_hint_bonus_list, mainDialogBpHintTextRef, hintSize) { centerTo(mainDialogBpHintShadowRef) }
}

/** The button that closes either hint, at the bottom end. */
@Composable
fun CalendarMainUiHintButtonsContent(
    scope: ConstraintLayoutScope,
    mainDialogRefForConstraints: ConstrainedLayoutReference,
    paddingHintButton: Dp,
    nameSeasonAndHintButton: TextStyle,
    onCloseHintClick: () -> Unit
) = with(scope) {
    // Pinned to the layout's bottom-end corner by `paddingHintButton` on both axes, at a fixed
    // `_30wdp` x `_140wdp` size, whatever the text length.
    MainButtonGradient(
        modifier = Modifier
            .constrainAs(mainDialogRefForConstraints) {
                bottom.linkTo(parent.bottom, paddingHintButton)
                end.linkTo(parent.end, paddingHintButton)
            }
            .height(dimensionResource(R.dimen._30wdp))
            .width(dimensionResource(R.dimen._140wdp)),
        text = stringResource(R.string.common_close),
        textStyle = nameSeasonAndHintButton,
        onClick = onCloseHintClick
    )
}

/**
 * Written as an extension of `ConstraintLayoutScope` so it can call `constrainAs`. The width cap
 * of `_112wdp` makes long strings wrap instead of running into neighbouring hints. `hintSize` is
 * handed straight to the style function that the tabs in this file call with a dimen resource id.
 */
@Composable
private fun ConstraintLayoutScope.CalendarHintText(
    @StringRes text: Int,
    ref: ConstrainedLayoutReference,
    hintSize: Int,
    constrainBlock: ConstrainScope.() -> Unit
) {
    Text(
        text = stringResource(text),
        modifier = Modifier
            .constrainAs(ref, constrainBlock)
            .widthIn(max = dimensionResource(R.dimen._112wdp)),
        style = TypographyStyle.montserratMediumCustomSp(hintSize)
    )
}

/**
 * Only top and start are linked, so the text starts level with the anchor's start and grows
 * towards the end, `margin` below the anchor.
 */
private fun ConstrainScope.below(anchor: ConstrainedLayoutReference, margin: Dp) {
    top.linkTo(anchor.bottom, margin)
    start.linkTo(anchor.start)
}

/**
 * This mirrors `below`: the text's bottom sits `margin` above the anchor's top, with the same
 * start edge.
 */
private fun ConstrainScope.above(anchor: ConstrainedLayoutReference, margin: Dp) {
    bottom.linkTo(anchor.top, margin)
    start.linkTo(anchor.start)
}
