package com.norvavex.bronline.game.ui.holidayevents

import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.block.item.CommonRewardWithProgressItem

/** Space between the rewards row and the gain row. */
private val GAIN_ROW_MARGIN = 50.dp

/** Width of an expand tab: the panels start after it. */
private val EXPAND_TAB_WIDTH = 27.dp

/** Space between the offer image and the screen's end. */
private val OFFER_END_MARGIN = 9.dp

/** The background strip: the top start corner. */
internal class ResetConstraintsBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
    }
}

/** The rewards button: at the start of the background strip, centred in its height. */
internal class ConstrainBlock5(private val backgroundRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(backgroundRef.start)
        top.linkTo(backgroundRef.top)
        bottom.linkTo(backgroundRef.bottom)
    }
}

/** The top expand tab: right after the rewards button. */
internal class ConstrainBlock(private val rewardsButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(rewardsButtonRef.end)
        top.linkTo(rewardsButtonRef.top)
    }
}

/** The gain button: under the rewards button. */
internal class ConstrainBlock6(private val rewardsButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(rewardsButtonRef.start)
        top.linkTo(rewardsButtonRef.bottom, GAIN_ROW_MARGIN)
    }
}

/** The bottom expand tab: right after the gain button, in the gain row under the rewards button. */
internal class ConstrainBlock7(private val rewardsButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(rewardsButtonRef.end)
        top.linkTo(rewardsButtonRef.bottom, GAIN_ROW_MARGIN)
    }
}

/** The gain block: after the bottom expand tab. */
internal class ConstrainBlock10(private val gainButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(gainButtonRef.end, EXPAND_TAB_WIDTH)
        top.linkTo(gainButtonRef.top)
    }
}

/** The offer image: at the end of the gain row. */
internal class ConstrainBlock14(private val gainButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(parent.end, OFFER_END_MARGIN)
        top.linkTo(gainButtonRef.top)
        bottom.linkTo(gainButtonRef.bottom)
    }
}

/** The rewards list's background: after the top expand tab. */
internal class ConstrainBlock15(private val rewardsButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(rewardsButtonRef.end, EXPAND_TAB_WIDTH)
        top.linkTo(rewardsButtonRef.top)
    }
}

/** The rewards list: over its background. */
internal class ConstrainBlock16(private val rewardsButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(rewardsButtonRef.end, EXPAND_TAB_WIDTH)
        top.linkTo(rewardsButtonRef.top)
    }
}

/** A tap on an expand tab: it asks to expand (true); the screen decides what opens or closes. */
internal class ExpandButtonClickBlock(private val onExpandButtonClick: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() = onExpandButtonClick(true)
}

/** A tap on the gain block's button. */
internal class GainLvlUpBlock(private val onButtonGainLvlUp: () -> Unit) : () -> Unit {
    override fun invoke() = onButtonGainLvlUp()
}

/**
 * The rewards row: one reward per level, with the level track under it; the "+" shows on the level
 * after [rewardLevel]. A tap on a reward hands [onItemClick] a toast that tells its level.
 */
internal class LazyRowContent(
    private val rewardsList: List<HolidayEventRewardItem>,
    private val seasonIcon: Bitmap,
    private val rewardLevel: Int,
    private val onClickPlusButton: (rewardIndex: Int) -> Unit,
    private val onItemClick: (rewardIndex: Int, showToast: () -> Unit) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.itemsIndexed(rewardsList) { index, item ->
            val context = LocalContext.current
            val lockedText = stringResource(R.string.holiday_events_reward_locked, index + 1)
            CommonRewardWithProgressItem(
                topRewardModel = item.reward,
                seasonIcon = seasonIcon,
                currentLevel = index,
                maxLevel = rewardsList.size,
                progressLevel = rewardLevel,
                isWithBotList = false,
                onPlusBtnClick = { onClickPlusButton(index) },
                onTopItemClick = {
                    onItemClick(index) { Toast.makeText(context, lockedText, Toast.LENGTH_SHORT).show() }
                }
            )
        }
    }
}
