/*
 * Lays out one column of a reward track: a top reward card, a progress-bar segment with an
 * optional plus button under it and, when a bottom list is enabled, a second reward card below the
 * bar. The column's own level is currentLevel + 1. Comparing that level with progressLevel and
 * maxLevel gives the flags and the numeric barState passed to BlackPassProgressBar. Card clicks
 * send the card's Bitmap argument up through onTopItemClick or onBottomItemClick, and the plus
 * button reports through onPlusBtnClick. A preview at the end renders a two-card column at level
 * zero.
 */
package com.norvavex.bronline.game.ui.widget.block.item

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.FigmaLargePreview
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.ui.blackpass.uiblock.BlackPassProgressBar

@Composable
fun CommonRewardWithProgressItem(
    modifier: Modifier = Modifier,
    topRewardModel: CommonRewardModel,
    bottomRewardModel: CommonRewardModel? = null,
    seasonIcon: Bitmap?,
    currentLevel: Int,
    maxLevel: Int,
    progressLevel: Int,
    isWithBotList: Boolean,
    itemHeight: Dp = if (isWithBotList) {
        // This default can read isWithBotList because that parameter is declared earlier: 228wdp
        // leaves room for two cards and the bar, and 131wdp fits one card and the bar.
        dimensionResource(id = R.dimen._228wdp)
    } else {
        dimensionResource(id = R.dimen._131wdp)
    },
    icVipPlatinumBadgeBitmap: Painter? = null,
    bgRewardFrameVipPlatinum: Bitmap? = null,
    bgFrameVipPlatinum: ImageBitmap? = null,
    onPlusBtnClick: () -> Unit,
    onTopItemClick: (Bitmap?) -> Unit,
    onBottomItemClick: (Bitmap?) -> Unit = {}
) {
    // A super reward on either card widens the whole column, so both cards sit in a 103wdp column
    // instead of an 85wdp one.
    val hasSuperReward = topRewardModel.isSuperReward ||
            (bottomRewardModel?.isSuperReward ?: false)

    val itemWidth = if (hasSuperReward) {
        dimensionResource(id = R.dimen._103wdp)
    } else {
        dimensionResource(id = R.dimen._85wdp)
    }

    // Keyed on currentLevel, so a new currentLevel rebuilds the state. For example, currentLevel 3
    // gives a column for level 4.
    val lvlOfItem = remember(currentLevel) {
        mutableIntStateOf(currentLevel + 1)
    }
    // True when progress has reached exactly this column's level, e.g. progressLevel 4 with
    // currentLevel 3.
    val isCurrentLvl by remember(lvlOfItem.intValue, progressLevel) {
        mutableStateOf(progressLevel == lvlOfItem.intValue)
    }
    // The plus shows on the column whose currentLevel equals progressLevel, as long as
    // currentLevel is below maxLevel. With maxLevel 12, currentLevel 3 and progressLevel 3 show
    // it, while currentLevel 12 and progressLevel 12 do not.
    val isShownPlus by remember(currentLevel, maxLevel, progressLevel) {
        mutableStateOf(progressLevel == currentLevel && currentLevel < maxLevel)
    }

    // This is recomputed when the item level or maxLevel changes. It is false for
    // the last level, e.g. item 12 of 12.
    val isBelowMax by remember(lvlOfItem.intValue, maxLevel) {
        mutableStateOf(lvlOfItem.intValue < maxLevel)
    }

    // The first matching branch wins. Traces with maxLevel 12: currentLevel 11 and progressLevel
    // 12 give 50 on the last column; progressLevel 0 gives 0; currentLevel 3 and progressLevel 3
    // give 5; currentLevel 2 and progressLevel 5 give 100, since 5 >= 3; currentLevel 6 and
    // progressLevel 5 fall through to 0. The first branch needs progressLevel >= 1, so it never
    // overlaps the zero branch.
    val barState = when {
        (!isBelowMax && isCurrentLvl) -> 50
        (progressLevel == 0) -> 0
        (isShownPlus && isBelowMax) -> 5
        (progressLevel >= lvlOfItem.intValue) -> 100
        else -> 0
    }

    // Read here because the constrainAs lambdas below are not composable and cannot call
    // dimensionResource themselves.
    val dimen14wdp = dimensionResource(id = R.dimen._14wdp)

    Box(
        modifier = modifier
            .width(itemWidth)
            .height(itemHeight),
        contentAlignment = Alignment.TopStart
    ) {
        ConstraintLayout(Modifier.fillMaxSize()) {
            // The plus ref belongs to the progress bar. The vertical chain is top card, 14wdp gap,
            // bar, 14wdp gap, bottom card, each centred horizontally.
            val (topItem, plus, bottomItem) = createRefs()

            Box(
                Modifier
                    .constrainAs(topItem) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .height(dimensionResource(id = R.dimen._110wdp)),
                contentAlignment = Alignment.Center
            ) {
                // Each card takes its height, width and get-button height from resource ids stored
                // on its model, so the 110wdp box only bounds the slot the card is centred in.
                val topItemHeight = dimensionResource(id = topRewardModel.heightOfRewardItemBPOrEvents)

                CommonRewardItem(
                    modifier = Modifier.height(
                        topItemHeight
                    ),
                    dimensionResource(id = topRewardModel.widthOfRewardItemBPOrEvents),
                    topRewardModel,
                    dimensionResource(id = R.dimen._15wdp),
                    dimensionResource(id = topRewardModel.heightOfGetButtonBPOrEvents),
                    false,
                    textColor = colorResource(id = R.color.white),
                    icVipPlatinumBadgeBitmap = icVipPlatinumBadgeBitmap,
                    bgRewardFrameVipPlatinum = bgRewardFrameVipPlatinum,
                    bgFrameVipPlatinum = bgFrameVipPlatinum,
                    onClick = { onTopItemClick(it) }
                )
            }

            // Both checks matter. With isWithBotList false the column's default height leaves no
            // room for a second card, and a null model has nothing to draw. In either case the
            // bottomItem ref stays unused.
            if (isWithBotList && bottomRewardModel != null) {
                Box(
                    Modifier
                        .constrainAs(bottomItem) {
                            top.linkTo(plus.bottom, margin = dimen14wdp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .height(dimensionResource(id = R.dimen._110wdp)),
                    contentAlignment = Alignment.Center
                ) {
                    val bottomItemHeight =
                        dimensionResource(id = bottomRewardModel.heightOfRewardItemBPOrEvents)

                    CommonRewardItem(
                        modifier = Modifier.height(
                            bottomItemHeight
                        ),
                        dimensionResource(id = bottomRewardModel.widthOfRewardItemBPOrEvents),
                        bottomRewardModel,
                        dimensionResource(id = R.dimen._15wdp),
                        dimensionResource(id = bottomRewardModel.heightOfGetButtonBPOrEvents),
                        false,
                        textColor = colorResource(id = R.color.white),
                        icVipPlatinumBadgeBitmap = icVipPlatinumBadgeBitmap,
                        bgRewardFrameVipPlatinum = bgRewardFrameVipPlatinum,
                        bgFrameVipPlatinum = bgFrameVipPlatinum,
                        onClick = { onBottomItemClick(it) }
                    )
                }
            }

            // Level, current flag, plus flag and barState all come from the values computed above.
            // The bar is placed below the top card and is 35wdp high.
            BlackPassProgressBar(
                modifier = Modifier
                    .constrainAs(plus) {
                        top.linkTo(topItem.bottom, margin = dimen14wdp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .height(dimensionResource(id = R.dimen._35wdp)),
                level = lvlOfItem.intValue,
                seasonIcon = seasonIcon,
                isCurrentLvl = isCurrentLvl,
                isShownPlus = isShownPlus,
                color = R.color.yellow,
                barState = barState,
                dimensionResource(id = R.dimen._8wdp),
                dimensionResource(id = R.dimen._35wdp),
                false,
                onPlusClick = { onPlusBtnClick() },
            )
        }
    }
}

@FigmaLargePreview
@Composable
fun CommonRewardWithProgressItemPreview() {
    // With currentLevel 0 and progressLevel 0 the plus is shown, but barState resolves to 0
    // through the progressLevel == 0 branch. onBottomItemClick keeps its empty default.
    CommonRewardWithProgressItem(
        topRewardModel = CommonRewardModel(
            price = "322",
            rewardState = CommonRewardState.EPIC_NOT_RECEIVED_LOW_LEVEL,
            actionButtonName = "Получить",
            isSuperReward = false,
            vipState = VipStateEnum.PLATINUM
        ),
        bottomRewardModel = CommonRewardModel(
            price = "322",
            rewardState = CommonRewardState.NORM_NOT_RECEIVED,
            isSuperReward = false
        ),
        seasonIcon = null,
        currentLevel = 0,
        maxLevel = 12,
        progressLevel = 0,
        isWithBotList = true,
        onPlusBtnClick = remember { {} },
        onTopItemClick = remember { {} }
    )
}
