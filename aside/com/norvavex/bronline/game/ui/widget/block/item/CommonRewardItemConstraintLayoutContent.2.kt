/*
 * Composes the inside of one reward card in a Compose ConstraintLayout: a one-line title at the
 * top, a square prize image below it, and overlays placed against those two anchors (received
 * check, level row, bottom caption, VIP badge, lock icon). The constructor only stores the card's
 * inputs, and invoke() must run inside the composition of the ConstraintLayout that owns scope.
 * Each run writes contentTracker, saves the scope's helpersHashCode, resets the scope, creates
 * fresh refs and composes the children. At the end it compares the hash again and, if it changed,
 * schedules onHelpersChanged. When the prize image loads, its bitmap is published to
 * prizeImageState.
 */
package com.norvavex.bronline.game.ui.widget.block.item

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.ui.widget.utils.fallbackPainterResource
import kotlin.math.roundToInt

/**
 * Every input is an immutable field, so invoke() takes no parameters. contentTracker and
 * prizeImageState are the only mutable state here: the first is written at the start of each
 * composition, and the second is written from the image-load callback, not during layout.
 */
class CommonRewardItemConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isNeedShowingLottieAnim: Boolean,
    private val paddingPrizeCard: Dp,
    private val widthInnerItem: Dp,
    private val prizeItem: CommonRewardModel,
    private val bgFrameVipPlatinumBitmap: ImageBitmap?,
    private val framePaddingDp: Dp,
    private val bgBrush: Brush,
    private val bgShape: RoundedCornerShape,
    private val borderStroke: BorderStroke,
    private val colorForCheckImage: Color,
    private val heightTopText: Dp,
    private val titleTextStyle: TextStyle,
    private val paddingForLvl: Dp,
    private val heightBottomText: Dp,
    private val colorOfBgBottomText: Color,
    private val icVipPlatinumBadgePainter: Painter?,
    private val paddingForLock: Dp,
    private val bgRewardFrameVipPlatinumBitmap: Bitmap?,
    private val prizeImageState: MutableState<ImageBitmap?>,
    private val textStyleLittle: TextStyle,
    private val rewardBottomText: String,
    private val bottomTextStyle: TextStyle
) {
    /**
     * The order inside matters: snapshot the hash, reset, create refs, compose children, then
     * compare the hash. Moving the reset after createRefs would hand out refs that the reset then
     * discards.
     */
    @Composable
    fun invoke() {
        // Marks the content as composed so the layout re-measures with fresh constraints
        contentTracker.value = Unit
        // The hash is read before reset() so the comparison at the end can detect helpers that
        // were added or removed during this composition.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous composition registered, so createRefs starts from the same
        // state on every recomposition instead of accumulating references.
        scope.reset()
        with(scope) {
            // All eight refs are created on every run, even though several composables below
            // appear only under conditions. Constraints can therefore name a ref whether or not
            // its composable was emitted this time.
            val (lottieLayout, topTextLayout, prizeImageLayout, checkImageLayout, bottomTextContainerLayout, lockImageLayout, lvlTextLayout, badgeVipPlatinumLayout) = createRefs()

            // The Box has no children. It is centred on the prize image with both sizes set to
            // fillToConstraints, so it takes exactly the prize image's bounds.
            IfTrue(isNeedShowingLottieAnim) {
                Box(
                    modifier = Modifier.constrainAs(lottieLayout) {
                        centerTo(prizeImageLayout)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                )
            }

            // Width and height both use widthInnerItem, so the image is square. With 60 dp, for
            // example, it is a 60×60 dp box, centred horizontally and placed paddingPrizeCard
            // below the title. remember rebuilds the constraint lambda only when one of its keys
            // changes.
            val prizeImageModifier = Modifier.constrainAs(
                prizeImageLayout,
                remember<ConstrainScope.() -> Unit>(
                    topTextLayout,
                    paddingPrizeCard,
                    widthInnerItem
                ) {
                    {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(topTextLayout.bottom, paddingPrizeCard)

                        width = Dimension.value(widthInnerItem)
                        height = Dimension.value(widthInnerItem)
                    }
                }
            )

            // drawBehind comes before background in the chain, so the VIP frame is drawn first and
            // the card's gradient is painted over it. Only the part of the frame outside the
            // card's bounds stays visible.
            Card(
                modifier = prizeImageModifier
                    .drawBehind(
                        remember<DrawScope.() -> Unit>(
                            prizeItem,
                            bgFrameVipPlatinumBitmap,
                            framePaddingDp
                        ) {
                            {
                                // The frame is drawn only for rewards whose VIP state is not NONE,
                                // and only if the frame bitmap is non-null; otherwise nothing is
                                // drawn behind the card.
                                if (prizeItem.rewardVipState != VipStateEnum.NONE) {
                                    bgFrameVipPlatinumBitmap?.let { frame ->
                                        val framePadding = framePaddingDp.toPx().roundToInt()
                                        // The frame is grown by the padding on every side. With 4
                                        // dp at density 2 the padding is 8 px, so a 100×100 px
                                        // card gets a 116×116 px frame drawn at (-8, -8).
                                        drawImage(
                                            image = frame,
                                            dstOffset = IntOffset(-framePadding, -framePadding),
                                            dstSize = IntSize(
                                                width = size.width.roundToInt() + framePadding * 2,
                                                height = size.height.roundToInt() + framePadding * 2
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    )
                    .background(brush = bgBrush, shape = bgShape),
                shape = bgShape,
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                border = borderStroke
            ) {
                // The load callback is chosen at composition time from isEpicFrameReward. Both
                // branches end by writing prizeImageState, so the loaded image always reaches that
                // state in one form or another.
                UniversalImage(
                    image = prizeItem.image,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds,
                    onBitmapLoaded = if (prizeItem.isEpicFrameReward) {
                        { imageBitmap ->
                            bgRewardFrameVipPlatinumBitmap?.let {
                                // For epic-frame rewards, the loaded image is combined with the
                                // frame bitmap, with no third bitmap. The result replaces the
                                // state value.
                                prizeImageState.value = mergeBitmaps(
                                    bitmap1 = imageBitmap.asAndroidBitmap(),
                                    bitmap2 = it,
                                    bitmap3 = null
                                )
                            } ?: run {
                                // If no frame bitmap was supplied, the epic branch falls back to
                                // storing the loaded image unchanged.
                                prizeImageState.value = imageBitmap
                            }
                        }
                    } else {
                        {
                            // Non-epic rewards store the loaded bitmap as it arrives.
                            prizeImageState.value = it
                        }
                    }
                )
            }

            // The check mark appears only for received rewards whose isBpOrEventsReward flag is
            // false. It is centred across the prize image's width and between the title's bottom
            // and the bottom caption's top, and it fills 60% of the size it is offered.
            if (prizeItem.isReceived && prizeItem.isBpOrEventsReward.not()) {
                IconIsReceived(
                    Modifier.constrainAs(
                        checkImageLayout,
                        remember<ConstrainScope.() -> Unit>(
                            topTextLayout,
                            prizeImageLayout,
                            bottomTextContainerLayout
                        ) {
                            {
                                start.linkTo(prizeImageLayout.start)
                                end.linkTo(prizeImageLayout.end)
                                top.linkTo(topTextLayout.bottom)
                                bottom.linkTo(bottomTextContainerLayout.top)
                            }
                        }
                    ).fillMaxSize(fraction = 0.6F),
                    colorForCheckImage
                )
            }
            // The title is the top anchor: it sits at the parent's top, centred horizontally, and
            // every other child hangs from its bottom. The name is upper-cased and cut to one
            // ellipsized line. height fixes the bar, and the wrapContentHeight after it lets the
            // text measure at its own height and centres it vertically in that bar.
            Text(
                modifier = Modifier
                    .constrainAs(
                        topTextLayout,
                        remember<ConstrainScope.() -> Unit> {
                            {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                        }
                    )
                    .background(
                        color = colorResource(R.color.total_black),
                        shape = RoundedCornerShape(dimensionResource(R.dimen._2wdp))
                    )
                    .padding(horizontal = dimensionResource(R.dimen._2wdp))
                    .height(heightTopText)
                    .wrapContentHeight(),
                text = prizeItem.rewardName.uppercase(),
                style = titleTextStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The level row appears only while the reward is not yet received and its level must
            // be shown. It is inset by paddingForLvl from the prize image's start and from the
            // title's bottom, which places it near the image's top-left corner.
            if (prizeItem.isNeedToShowLvl && !prizeItem.isReceived) {
                Row(
                    modifier = Modifier.constrainAs(
                        lvlTextLayout,
                        remember<ConstrainScope.() -> Unit>(
                            topTextLayout,
                            prizeImageLayout,
                            paddingForLvl
                        ) {
                            {
                                start.linkTo(prizeImageLayout.start, paddingForLvl)
                                top.linkTo(topTextLayout.bottom, paddingForLvl)
                            }
                        }
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The formatted level string is upper-cased after formatting, so the level
                    // value itself is upper-cased too.
                    Text(
                        text = stringResource(
                            R.string.common_level_dot_with_value,
                            prizeItem.lvl
                        ).uppercase(),
                        style = textStyleLittle
                    )
                    Icon(
                        modifier = Modifier.size(
                            dimensionResource(R.dimen._6wdp)
                        ),
                        painter = fallbackPainterResource(R.drawable.ic_cross),
                        tint = colorResource(R.color.red),
                        contentDescription = null
                    )
                }
            }
            // Read through the outer negation, the caption shows when the reward is a calendar
            // reward, or when its main state is NORM_AVAILABLE or EPIC_AVAILABLE_NORW_LEVEL. A
            // non-calendar reward in any other state gets no caption.
            if ((
                    prizeItem.isCalendarReward.not() &&
                        prizeItem.mainRewardState != CommonRewardState.NORM_AVAILABLE &&
                        prizeItem.mainRewardState != CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL
                    ).not()
            ) {
                // The caption sits directly under the prize image at the fixed height
                // heightBottomText. Its width is left at wrap-content, so it is centred between
                // the image's start and end.
                Row(
                    modifier = Modifier
                        .constrainAs(
                            bottomTextContainerLayout,
                            remember<ConstrainScope.() -> Unit>(prizeImageLayout, heightBottomText) {
                                {
                                    start.linkTo(prizeImageLayout.start)
                                    end.linkTo(prizeImageLayout.end)
                                    top.linkTo(prizeImageLayout.bottom)
                                    height = Dimension.value(heightBottomText)
                                }
                            }
                        )
                        .background(
                            color = colorOfBgBottomText,
                            shape = RoundedCornerShape(dimensionResource(R.dimen._2wdp))
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For timer rewards a white-tinted timer icon, 60% of the row height, comes
                    // before the text.
                    if (prizeItem.isTimer) {
                        Icon(
                            modifier = Modifier.fillMaxHeight(
                                fraction = 0.6F
                            ),
                            painter = fallbackPainterResource(R.drawable.ic_timer_red),
                            tint = colorResource(R.color.white),
                            contentDescription = null
                        )
                    }
                    // rewardBottomText is shown exactly as passed in; it is not upper-cased here,
                    // unlike the title and level text.
                    Text(
                        text = rewardBottomText,
                        style = bottomTextStyle
                    )
                }
            }

            // The VIP badge and the lock are drawn only when isNotReceivedOrTimer holds. The badge
            // additionally needs a VIP state other than NONE and a non-null painter.
            if (prizeItem.isNotReceivedOrTimer) {
                if (prizeItem.rewardVipState != VipStateEnum.NONE) {
                    icVipPlatinumBadgePainter?.let {
                        // The 28 dp badge is pinned to the parent's top-left corner, independent
                        // of the prize image.
                        Image(
                            modifier = Modifier.size(
                                dimensionResource(R.dimen._28wdp)
                            ).constrainAs(
                                badgeVipPlatinumLayout,
                                remember<ConstrainScope.() -> Unit> {
                                    {
                                        start.linkTo(parent.start)
                                        top.linkTo(parent.top)
                                    }
                                }
                            ),
                            painter = it,
                            contentDescription = null
                        )
                    }
                }
                // The lock sits paddingForLock in from the prize image's end. Its bottom edge
                // depends on isTimer: above the caption for timer rewards, or at the image's
                // bottom otherwise. prizeItem is a remember key so that this choice is recomputed
                // when the item changes.
                Icon(
                    modifier = Modifier.size(
                        dimensionResource(R.dimen._13wdp)
                    ).constrainAs(
                        lockImageLayout,
                        remember<ConstrainScope.() -> Unit>(
                            prizeItem,
                            bottomTextContainerLayout,
                            paddingForLock,
                            prizeImageLayout
                        ) {
                            {
                                end.linkTo(prizeImageLayout.end, paddingForLock)
                                bottom.linkTo(
                                    if (prizeItem.isTimer) {
                                        bottomTextContainerLayout.top
                                    } else {
                                        prizeImageLayout.bottom
                                    },
                                    paddingForLock
                                )
                            }
                        }
                    ),
                    painter = fallbackPainterResource(R.drawable.ic_lock_close_fill),
                    tint = colorResource(R.color.white),
                    contentDescription = null
                )
            }
        }
        // SideEffect runs only after this composition succeeds, so onHelpersChanged is called when
        // helper registrations actually differ from the previous run, not while the children are
        // still being composed.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
