/*
 * Shows the all-rewards popup. A full-screen dark surface holds a fixed-size rounded panel in its
 * centre. The panel contains a title row with a close button and an adaptive grid of reward items.
 * The caller decides when the popup is shown. The close click only invokes onCloseClick, which
 * must clear whatever state makes the caller compose this popup.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.block.item.CommonRewardItem

/**
 * The popup with every reward of the season ([timerText] on the one that waits for its timer), over
 * the dimmed calendar; the cross closes it.
 */
@Composable
fun CalendarAllGiftsUi(rewards: List<CommonRewardModel>, timerText: String, onCloseClick: () -> Unit) {
    // The same shape is used for the panel's background and border so the outline matches the
    // fill.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._8wdp))
    // The surface fills the whole screen with total_black_90 and centres the panel over whatever
    // is drawn beneath it.
    Surface(modifier = Modifier.fillMaxSize(), color = colorResource(R.color.total_black_90)) {
        Box(contentAlignment = Alignment.Center) {
            // The panel has a fixed width and height. The grid below it receives only the height
            // left after the title row and spacing, so extra rewards scroll inside the grid rather
            // than growing the panel.
            Column(
                modifier = Modifier
                    .width(dimensionResource(R.dimen._600wdp))
                    .height(dimensionResource(R.dimen._280wdp))
                    .background(colorResource(R.color.black), shape)
                    .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.darker_gray_blue), shape)
                    .padding(dimensionResource(R.dimen._12wdp)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10wdp))
            ) {
                // Title and close button share one full-width Box. The title stays centred on the
                // panel no matter how wide the button is.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(R.string.calendar_all_rewards).uppercase(),
                        modifier = Modifier.align(Alignment.Center),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
                    )
                    // closeIconContent is drawn inside a 20 wdp square aligned to the row's end.
                    // Taps anywhere in that square call onCloseClick.
                    ClickAnimateBlock(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(dimensionResource(R.dimen._20wdp)),
                        onClick = onCloseClick,
                        content = closeIconContent
                    )
                }
                // Adaptive fits as many columns of at least 69 wdp as the width allows. Worked
                // example: 600 minus 2 times 12 padding leaves 576 wdp. Then (576 + 6) / (69 + 6)
                // = 7 columns, each (576 − 6 × 6) / 7 ≈ 77 wdp wide.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(dimensionResource(R.dimen._69wdp)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp)),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
                ) {
                    // Every item gets timerVisibility false and the same timerText, whatever
                    // reward it shows.
                    items(rewards.size) { index ->
                        CommonRewardItem(
                            paddingTop = dimensionResource(R.dimen._63wdp),
                            selectedReward = rewards[index],
                            paddingEnd = dimensionResource(R.dimen._14wdp),
                            paddingBottom = dimensionResource(R.dimen._18wdp),
                            timerVisibility = false,
                            secondsToGetReward = timerText
                        )
                    }
                }
            }
        }
    }
}
