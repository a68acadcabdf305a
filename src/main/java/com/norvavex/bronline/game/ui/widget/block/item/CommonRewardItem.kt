package com.norvavex.bronline.game.ui.widget.block.item

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * One reward cell: the title, the prize picture on its card (with the VIP frame behind a VIP
 * reward), the level it needs, the bottom bar (the timer or the action) and the lock or the
 * "received" check, as [CommonRewardItemConstraintLayoutContent] lays them out.
 *
 * @param paddingTop the side of the square prize picture
 * @param paddingEnd the height of the title
 * @param paddingBottom the height of the bottom bar
 * @param timerVisibility shows the highlight area over the prize picture
 * @param secondsToGetReward the bottom bar's text for a timer reward (otherwise the reward's
 * action name)
 * @param titleTextStyle / [superTitleTextStyle] the title of a standard / super reward
 * @param onClick gets the prize picture as shown (merged with its frame for an epic-frame
 * reward), null while it is not loaded; [onClickItem] gets the reward
 */
@Composable
fun CommonRewardItem(
    modifier: Modifier = Modifier,
    paddingTop: Dp,
    selectedReward: CommonRewardModel,
    paddingEnd: Dp,
    paddingBottom: Dp,
    timerVisibility: Boolean,
    secondsToGetReward: String = "",
    titleTextStyle: TextStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._8wsp, textAlign = TextAlign.Center),
    superTitleTextStyle: TextStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center),
    textColor: Color = colorResource(R.color.white),
    icVipPlatinumBadgeBitmap: Painter? = null,
    bgRewardFrameVipPlatinum: Bitmap? = null,
    bgFrameVipPlatinum: ImageBitmap? = null,
    onClick: (Bitmap?) -> Unit = {},
    onClickItem: (CommonRewardModel) -> Unit = {}
) {
    val prizeImageState = remember(selectedReward) { mutableStateOf<ImageBitmap?>(null) }
    val isAvailable = selectedReward.mainRewardState == CommonRewardState.NORM_AVAILABLE ||
        selectedReward.mainRewardState == CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL
    val bgBrush = Brush.verticalGradient(
        if (selectedReward.isSuperReward) {
            listOf(colorResource(R.color.dark_red), colorResource(R.color.black_gray_blue))
        } else {
            listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue))
        }
    )
    val bgShape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    val borderStroke = BorderStroke(
        dimensionResource(R.dimen._1wdp),
        colorResource(if (isAvailable) R.color.yellow else R.color.white_25)
    )
    val colorOfBgBottomText = colorResource(if (isAvailable) R.color.red else R.color.total_black)
    val rewardBottomText = if (selectedReward.isTimer) secondsToGetReward else selectedReward.actionButtonName
    val textStyleLittle = TypographyStyle.montserratBoldCustomSp(R.dimen._7wsp, color = textColor)
    val bottomTextStyle = TypographyStyle.montserratBoldCustomSp(R.dimen._8wsp, color = textColor)
    val paddingPrizeCard = dimensionResource(R.dimen._2wdp)
    val framePaddingDp = dimensionResource(R.dimen._3wdp)
    val paddingForLvl = dimensionResource(R.dimen._3wdp)
    val paddingForLock = dimensionResource(R.dimen._4wdp)
    val colorForCheckImage = colorResource(R.color.green)

    ConstraintLayout(
        modifier = modifier.noRippleClickable {
            onClick(prizeImageState.value?.asAndroidBitmap())
            onClickItem(selectedReward)
        }
    ) {
        CommonRewardItemConstraintLayoutContent(
            scope = this,
            isNeedShowingLottieAnim = timerVisibility,
            paddingPrizeCard = paddingPrizeCard,
            widthInnerItem = paddingTop,
            prizeItem = selectedReward,
            bgFrameVipPlatinumBitmap = bgFrameVipPlatinum,
            framePaddingDp = framePaddingDp,
            bgBrush = bgBrush,
            bgShape = bgShape,
            borderStroke = borderStroke,
            colorForCheckImage = colorForCheckImage,
            heightTopText = paddingEnd,
            titleTextStyle = if (selectedReward.isSuperReward) superTitleTextStyle else titleTextStyle,
            paddingForLvl = paddingForLvl,
            heightBottomText = paddingBottom,
            colorOfBgBottomText = colorOfBgBottomText,
            icVipPlatinumBadgePainter = icVipPlatinumBadgeBitmap,
            paddingForLock = paddingForLock,
            bgRewardFrameVipPlatinumBitmap = bgRewardFrameVipPlatinum,
            prizeImageState = prizeImageState,
            textStyleLittle = textStyleLittle,
            rewardBottomText = rewardBottomText,
            bottomTextStyle = bottomTextStyle
        )()
    }
}
