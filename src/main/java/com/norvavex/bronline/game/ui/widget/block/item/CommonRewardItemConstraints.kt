package com.norvavex.bronline.game.ui.widget.block.item

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import kotlin.math.roundToInt

/**
 * The prize image: centred under the title, [paddingPrizeCard] below it, a square of
 * [widthInnerItem].
 */
internal class FirstItemConstraint(
    private val sizeItem: ConstrainedLayoutReference,
    private val paddingPrizeCard: Dp,
    private val widthInnerItem: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(sizeItem.bottom, paddingPrizeCard)
        width = Dimension.value(widthInnerItem)
        height = Dimension.value(widthInnerItem)
    }
}

/**
 * The "received" check: across the prize image, between the title and the bottom bar.
 */
internal class ReceivedIconConstraint(
    private val sizeItem: ConstrainedLayoutReference,
    private val containerSmallItem: ConstrainedLayoutReference,
    private val bottomContainer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(containerSmallItem.start)
        end.linkTo(containerSmallItem.end)
        top.linkTo(sizeItem.bottom)
        bottom.linkTo(bottomContainer.top)
    }
}

/**
 * The title: at the top, centred.
 */
internal class TitleConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

/**
 * The level row: inside the prize image's top-start corner, [paddingForLvl] from the image's
 * start and the title's bottom.
 */
internal class LvlConstraint(
    private val sizeItem: ConstrainedLayoutReference,
    private val containerSmallItem: ConstrainedLayoutReference,
    private val paddingForLvl: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(containerSmallItem.start, paddingForLvl)
        top.linkTo(sizeItem.bottom, paddingForLvl)
    }
}

/**
 * The bottom bar: under the prize image, as wide as it, [heightBottomText] high.
 */
internal class BottomBackgroundConstraint(
    private val containerSmallItem: ConstrainedLayoutReference,
    private val heightBottomText: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(containerSmallItem.start)
        end.linkTo(containerSmallItem.end)
        top.linkTo(containerSmallItem.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.value(heightBottomText)
    }
}

/**
 * The VIP badge: the item's top-start corner.
 */
internal class VipBadgeConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
    }
}

/**
 * The lock: at the prize image's end, [paddingForLock] above the bottom bar for a timer reward,
 * otherwise above the image's bottom.
 */
internal class LockConstraint(
    private val prizeItem: CommonRewardModel,
    private val bottomContainer: ConstrainedLayoutReference,
    private val paddingForLock: Dp,
    private val containerSmallItem: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(containerSmallItem.end, paddingForLock)
        bottom.linkTo(
            if (prizeItem.isTimer) bottomContainer.top else containerSmallItem.bottom,
            paddingForLock
        )
    }
}

/**
 * Draws the VIP frame behind a VIP reward's card, [framePaddingDp] larger than the card on every
 * side; nothing for other rewards or while the frame is not loaded.
 */
internal class VipFrameDrawer(
    private val prizeItem: CommonRewardModel,
    private val bgFrameVipPlatinumBitmap: ImageBitmap?,
    private val framePaddingDp: Dp
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        if (prizeItem.rewardVipState != VipStateEnum.NONE) {
            bgFrameVipPlatinumBitmap?.let { frame ->
                val framePadding = framePaddingDp.toPx().roundToInt()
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
