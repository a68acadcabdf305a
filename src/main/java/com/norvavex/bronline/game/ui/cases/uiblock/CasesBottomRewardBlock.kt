/*
 * Lays out a case's rewards as a horizontal strip of fixed-size cells, with the reward at goToPos
 * framed in its rarity colour and scrolled to the middle of the strip. Cell sizes arrive in pixels
 * and are turned into dp here. The scroll runs in a LaunchedEffect keyed on both goToPos and the
 * reward list, so changing either one re-centres the strip. Taps and long presses are passed to
 * the caller's callbacks by index, and a long press calls selectItem before onLongClick.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.cases.model.CaseReward
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * The case's rewards in a row of [imgWidth] by [imgHeight] pixel cells, the one at [goToPos]
 * framed and scrolled to the middle of the [blockWidth] pixel wide row. A tap chooses a reward
 * ([onClickBottomItem]); a long press chooses it too ([selectItem]) and shows its picture in the
 * big view ([onLongClick] with the picture and its render type). While [isOpenBlockVisible] is off
 * the cells do not answer.
 */
@Composable
fun CasesBottomRewardBlock(
    modifier: Modifier = Modifier,
    blockWidth: Int,
    rewards: List<CaseReward>,
    goToPos: Int,
    imgWidth: Int,
    imgHeight: Int,
    isOpenBlockVisible: Boolean,
    onClickBottomItem: (Int) -> Unit,
    selectItem: (Int) -> Unit,
    onLongClick: (Bitmap?, Int) -> Unit
) {
    // Created here so that the effect below can drive the scrolling of the LazyRow it is passed
    // to.
    val listState = rememberLazyListState()
    LaunchedEffect(goToPos, rewards) {
        // Positions outside the list are skipped, and so is any position while the list is empty,
        // so the scroll call only ever gets a real index.
        if (goToPos in rewards.indices) {
            // The negative offset pulls the target back by half of the spare width, so the target
            // lands centred. For example, with blockWidth 600 and imgWidth 100, the cell starts
            // (600 - 100) / 2 = 250 px from the left edge.
            listState.animateScrollToItem(goToPos, -(blockWidth - imgWidth) / 2)
        }
    }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    // The current density converts the pixel sizes to dp, so 150 px on a screen with density 1.5
    // gives a 100 dp cell.
    val (width, height) = with(LocalDensity.current) { imgWidth.toDp() to imgHeight.toDp() }
    LazyRow(
        modifier = modifier,
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the cell at goToPos gets a coloured border, and every other cell draws a
        // transparent one of the same width.
        itemsIndexed(rewards) { index, reward ->
            Box(
                modifier = Modifier
                    .size(width, height)
                    .background(colorResource(R.color.black_gray_blue_40), shape)
                    .border(
                        dimensionResource(R.dimen._1wdp),
                        if (index == goToPos) colorResource(rarityColor(reward.rarity)) else Color.Transparent,
                        shape
                    )
                    .combinedClickable(
                        enabled = isOpenBlockVisible,
                        onLongClick = {
                            selectItem(index)
                            onLongClick(null, reward.renderAttachment.type)
                        },
                        onClick = { onClickBottomItem(index) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = reward.name,
                    style = TypographyStyle.montserratBoldCustomSp(
                        R.dimen._8wsp,
                        color = colorResource(rarityColor(reward.rarity)),
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}
