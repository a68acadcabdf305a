/*
 * Lays out one horizontal lazy row of reward items and picks which of two caller-owned scroll
 * states drives it. Because the states are owned outside, the main and bonus lists keep separate
 * scroll positions across recompositions. Item content comes from BlockRewardListItem, which
 * receives the whole list and is applied per index with the lazy item scope.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * A row of the calendar's rewards. [timerVisibility] marks the main list, which scrolls with
 * [mainScrollState] (the bonus list with [bonusScrollState]); a tap gives the reward, its index and
 * that flag.
 */
@Composable
fun BlockRewardList(
    modifier: Modifier,
    timerText: String,
    rewardsList: List<CommonRewardModel>,
    timerVisibility: Boolean,
    mainScrollState: LazyListState,
    bonusScrollState: LazyListState,
    onItemClick: (CommonRewardModel, Int, Boolean) -> Unit
) {
    // Both styles are built once per composition of the row and passed unchanged to every item.
    val titleRewardStandard = TypographyStyle.montserratBoldCustomSp(R.dimen._7wsp, textAlign = TextAlign.Center)
    val titleRewardSuper = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp, textAlign = TextAlign.Center)
    // The scroll state is chosen by timerVisibility, so flipping the flag moves the row onto the
    // other list's remembered position.
    LazyRow(
        modifier = modifier,
        state = if (timerVisibility) mainScrollState else bonusScrollState,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp)),
        verticalAlignment = Alignment.Top
    ) {
        // BlockRewardListItem returns a function of the lazy item scope and an index. It is
        // invoked here with this and the current index for each of the rewardsList.size items.
        items(rewardsList.size) { index ->
            BlockRewardListItem(rewardsList, timerText, titleRewardStandard, titleRewardSuper, onItemClick, timerVisibility)(this, index)
        }
    }
}
