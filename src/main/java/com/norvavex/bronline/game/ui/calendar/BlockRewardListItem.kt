/*
 * Renders one entry of a lazy reward list: the model at the given index is handed to
 * CommonRewardItem, with size and paddings picked from two dimension sets by isSuperReward. The
 * caller builds one instance with the list, text styles and click callback, then invokes it for
 * each item index.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.empty
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.ui.widget.block.item.CommonRewardItem

/**
 * Item content of the reward list; super rewards are drawn larger than standard ones.
 */
class BlockRewardListItem(
    private val items: List<CommonRewardModel>,
    private val secondsGetRewardText: String,
    private val titleRewardStandard: TextStyle,
    private val titleRewardSuper: TextStyle,
    private val onItemClick: (CommonRewardModel, Int, Boolean) -> Unit,
    private val isMainList: Boolean
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val currentItem = items[index]

        // The timer is hidden here, and the seconds text is passed only for timer rewards, else an
        // empty string. The remembered click lambda is rebuilt only when the callback, index or
        // flag changes. Clicking item 3 in the main list calls onItemClick(reward, 3, true).
        CommonRewardItem(
            modifier = Modifier
                .width(dimensionResource(id = if (currentItem.isSuperReward) R.dimen._86wdp else R.dimen._69wdp))
                .height(dimensionResource(id = if (currentItem.isSuperReward) R.dimen._90wdp else R.dimen._72wdp)),
            paddingTop = dimensionResource(id = if (currentItem.isSuperReward) R.dimen._80wdp else R.dimen._63wdp),
            selectedReward = currentItem,
            paddingEnd = dimensionResource(id = if (currentItem.isSuperReward) R.dimen._18wdp else R.dimen._14wdp),
            paddingBottom = dimensionResource(id = if (currentItem.isSuperReward) R.dimen._22wdp else R.dimen._18wdp),
            timerVisibility = false,
            secondsToGetReward = if (currentItem.isTimer) secondsGetRewardText else String.empty(),
            titleTextStyle = titleRewardStandard,
            superTitleTextStyle = titleRewardSuper,
            onClickItem = remember(onItemClick, index, isMainList) {
                { reward: CommonRewardModel -> onItemClick(reward, index, isMainList) }
            }
        )
    }
}
