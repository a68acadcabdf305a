/*
 * Lays out one reward tile in Compose: a card holding the reward image, a black title strip, and
 * overlays for a received check, a level line with a cross, a bottom text or timer bar, a VIP
 * badge and a lock. The class takes all styling and state in its constructor and uses them only in
 * invoke, which must run inside the ConstraintLayout content whose scope was passed in. Each child
 * is placed by a constraint object built from the shared refs and remembered against the refs and
 * sizes it reads. Which overlays appear depends on isNeedShowingLottieAnim and prizeItem's flags,
 * and the VIP badge also needs a non-null painter.
 */
package com.norvavex.bronline.game.ui.widget.block.item

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.ui.widget.utils.fallbackPainterResource
import java.util.Locale

/**
 * Content body for one reward item, run inside a ConstraintLayout's content with that layout's
 * scope. Each composition rebuilds the refs and constraints in the given scope.
 */
internal class CommonRewardItemConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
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
     * Declared as an operator so a holder can be called like a function, content(), from the
     * ConstraintLayout lambda; the holder adds no state of its own between calls.
     */
    @Composable
    operator fun invoke() {
        // Clears the constraint state from the previous pass on the shared scope before new refs
        // are handed out, so each recomposition starts from the same baseline.
        scope.reset()
        // All eight refs are created on every pass, even when the composable that would own a ref
        // is skipped below, so constraint objects such as ReceivedIconConstraint still receive
        // bottomContainer. sizeItem is attached to the title Text, not to a size.
        val (selectedImage, sizeItem, containerSmallItem, icCheck, bottomContainer, imgContainerLockForItem, textLvlAndTime, im_vip_label) = scope.createRefs()

        // Running inside the scope makes constrainAs available as a Modifier extension for every
        // child below.
        with(scope) {
            // Composed before the card, so it is placed and drawn beneath the card and every later
            // overlay. It receives the selectedImage and containerSmallItem refs to position
            // itself.
            IfTrue(isNeedShowingLottieAnim) {
                // The scope is passed on so that the animation's own constraints resolve against
                // the same layout as the card.
                LottieAnimationLayout(
                    scope = scope,
                    selectedImage = selectedImage,
                    containerSmallItem = containerSmallItem
                )
            }


            // Card with common size
            Card(
                modifier = Modifier
                    .constrainAs(
                        ref = containerSmallItem,
                        constrainBlock = remember(sizeItem, paddingPrizeCard, widthInnerItem) { FirstItemConstraint(sizeItem, paddingPrizeCard, widthInnerItem) })
                    .drawBehind(remember(prizeItem, bgFrameVipPlatinumBitmap, framePaddingDp) { VipFrameDrawer(prizeItem, bgFrameVipPlatinumBitmap, framePaddingDp) })
                    .background(brush = bgBrush, shape = bgShape),
                shape = bgShape,
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                border = borderStroke
            ) {
                // In the card modifier, drawBehind comes before background, so VipFrameDrawer's
                // drawing lies under the gradient brush. prizeImageState is a MutableState owned
                // by the caller, so a write to it outside this class reaches the same value
                // RewardCardContent gets.
                RewardCardContent(
                    prizeItem = prizeItem,
                    bgRewardFrameVipPlatinumBitmap = bgRewardFrameVipPlatinumBitmap,
                    prizeImageState = prizeImageState
                )
            }



            // Received check icon on top of other views
            if (prizeItem.isReceived && !prizeItem.isBpOrEventsReward) {
                // Shown only for received rewards that are not BP or event rewards.
                // fillMaxSize(0.6f) takes 60% of the space its constraints allow, and being
                // composed after the card, it draws over it.
                IconIsReceived(
                    modifier = Modifier
                        .constrainAs(
                            ref = icCheck,
                            constrainBlock = remember(sizeItem, containerSmallItem, bottomContainer) { ReceivedIconConstraint(sizeItem, containerSmallItem, bottomContainer) }
                        )
                        .fillMaxSize(0.6f),
                    colorForCheckImage = colorForCheckImage
                )
            }


            // Title text
            Text(
                text = prizeItem.rewardName.uppercase(Locale.ROOT),
                modifier = Modifier
                    .constrainAs(
                        ref = sizeItem,
                        constrainBlock = remember { TitleConstraint() }
                    )
                    .background(colorResource(R.color.total_black), RoundedCornerShape(dimensionResource(R.dimen._2wdp)))
                    .padding(horizontal = dimensionResource(R.dimen._2wdp))
                    .height(heightTopText)
                    .wrapContentHeight(),
                style = titleTextStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Lvl and removing icons
            if (prizeItem.isNeedToShowLvl && !prizeItem.isReceived) {
                // Needs isNeedToShowLvl and an unreceived reward. The check icon needs isReceived,
                // so the two never appear together: a received item with isNeedToShowLvl true
                // shows only the check.
                Row(
                    modifier = Modifier.constrainAs(
                        ref = textLvlAndTime,
                        constrainBlock = remember(sizeItem, containerSmallItem, paddingForLvl) { LvlConstraint(sizeItem, containerSmallItem, paddingForLvl) }
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The level string is formatted with prizeItem.lvl and then upper-cased with
                    // Locale.ROOT, so the result does not change with the device language; a
                    // Turkish locale, for example, would map "i" to a dotted capital.
                    Text(
                        text = stringResource(R.string.common_level_dot_with_value, prizeItem.lvl).uppercase(Locale.ROOT),
                        style = textStyleLittle
                    )
                    // The cross follows the level text in the same row and is fixed at _6wdp,
                    // tinted red.
                    Icon(
                        painter = fallbackPainterResource(R.drawable.ic_cross),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen._6wdp)),
                        tint = colorResource(id = R.color.red)
                    )
                }
            }


            // Background timer
            if (prizeItem.isCalendarReward || prizeItem.mainRewardState == CommonRewardState.NORM_AVAILABLE ||
                prizeItem.mainRewardState == CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL) {
                // Any one of three conditions shows the bar: a calendar reward, or mainRewardState
                // equal to NORM_AVAILABLE or EPIC_AVAILABLE_NORW_LEVEL. Its constraint depends
                // only on the card ref and heightBottomText.
                Row(
                    modifier = Modifier
                        .constrainAs(
                            ref = bottomContainer,
                            constrainBlock = remember(containerSmallItem, heightBottomText) { BottomBackgroundConstraint(containerSmallItem, heightBottomText) }
                        )
                        .background(color = colorOfBgBottomText, shape = RoundedCornerShape(dimensionResource(R.dimen._2wdp))),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The timer icon is optional and takes 60% of the row's height; without it the
                    // centred row holds only the text.
                    if (prizeItem.isTimer) {
                        // Tinted white, which overrides whatever colours the timer drawable
                        // carries.
                        Icon(
                            painter = fallbackPainterResource(R.drawable.ic_timer_red),
                            contentDescription = null,
                            modifier = Modifier.fillMaxHeight(0.6f),
                            tint = colorResource(id = R.color.white)
                        )
                    }

                    // rewardBottomText comes already built from the constructor; nothing here
                    // formats or changes it.
                    Text(
                        text = rewardBottomText,
                        style = bottomTextStyle
                    )
                }
            }

            // Vip label
            if (prizeItem.isNotReceivedOrTimer()) {
                // The badge needs a VIP state other than NONE and a non-null painter; a null
                // painter just skips it. The lock icon after this block has no condition of its
                // own beyond isNotReceivedOrTimer, and its constraint is rebuilt whenever
                // prizeItem changes.
                if (prizeItem.rewardVipState != VipStateEnum.NONE && icVipPlatinumBadgePainter != null) {
                    // The size is applied before constrainAs. VipBadgeConstraint is remembered
                    // with no keys, so one instance is kept for as long as this call site stays in
                    // composition.
                    Image(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen._28wdp))
                            .constrainAs(
                                ref = im_vip_label,
                                constrainBlock = remember { VipBadgeConstraint() }
                            ),
                        painter = icVipPlatinumBadgePainter,
                        contentDescription = null
                    )
                }

                // Lock icons
                Icon(
                    painter = fallbackPainterResource(R.drawable.ic_lock_close_fill),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._13wdp))
                        .constrainAs(
                            ref = imgContainerLockForItem,
                            constrainBlock = remember(prizeItem, bottomContainer, paddingForLock, containerSmallItem) { LockConstraint(prizeItem, bottomContainer, paddingForLock, containerSmallItem) }
                        ),
                    tint = colorResource(id = R.color.white)
                )
            }
        }
    }
}
