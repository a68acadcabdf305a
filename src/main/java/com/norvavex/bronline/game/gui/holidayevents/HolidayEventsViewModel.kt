/*
 * Drives the holiday events panel through one HolidayEventsUiState. initJson stores the season
 * config and its colours, then feeds the opening packet through the same onPacketIncoming that
 * later packets use. Each packet merges only the keys it carries and ends in updateRewards, which
 * rebuilds the whole reward list from the config, the reward level and the taken indexes. Level
 * and reward taps do not change the state themselves: they send an action, and the result comes
 * back in a later packet. onExpandButtonClick is the one purely local change.
 */
package com.norvavex.bronline.game.gui.holidayevents

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.extension.toMutableIntList
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.model.remote.response.holidayevents.HolidayEventsResponse
import com.norvavex.bronline.game.ui.holidayevents.HolidayEventRewardItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The holiday events panel (gui 30). The season comes from event.json, the player's progress from
 * the game's packets: "r" the reward level, "g" the gain level, "p" the season currency, "rr" the
 * indexes of the rewards taken, "o" 1 shows the offer image, "c" 1 closes the panel. The player's
 * actions go to the game as {"t": 1} (gain a level), {"t": 2, "i": index} ("+" on a reward: buy
 * its level) and {"t": 3, "i": index} (take a reached reward).
 */
class HolidayEventsViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource,
    private val application: Application
) : BaseViewModel<HolidayEventsUiState>() {

    /**
     * The images are decoded once, at construction. The constructor parameters are assigned before
     * this initializer runs, so application is already set. The colours hold their defaults until
     * initJson parses the config's colours.
     */
    override val _uiState = MutableStateFlow(
        HolidayEventsUiState(
            rewardsBitmapImage = bitmap(R.drawable.ic_rewards),
            gainBitmapImage = bitmap(R.drawable.img_holiday_events_gain),
            seasonCurrencyBitmap = bitmap(R.drawable.img_holiday_events_currency),
            seasonIcon = bitmap(R.drawable.img_holiday_events_season),
            offerImage = bitmap(R.drawable.img_holiday_events_offer),
            seasonColor = DEFAULT_SEASON_COLOR,
            shadowColorForEventIcon = Color.WHITE
        )
    )
    override val uiState: StateFlow<HolidayEventsUiState> = _uiState.asStateFlow()

    /**
     * Null until initJson runs. While it is null, updateRewards builds an empty reward list and a
     * level-up price of 0.
     */
    private var config: HolidayEventsResponse? = null
    /**
     * Replaced as a whole only when a packet carries "rr"; otherwise the previous set is kept.
     * Keeping it as a set collapses duplicate indexes.
     */
    private var receivedRewards: Set<Int> = emptySet()
    /**
     * Kept outside the UI state so that a packet without "p" keeps the last value. updateRewards
     * copies it into the gain block.
     */
    private var currency = 0

    fun initJson(json: JSONObject?, holidayEvent: HolidayEventsResponse?) {
        // Stored before anything else because updateRewards, reached at the end of this method,
        // reads it.
        config = holidayEvent
        // A null or unparseable colour string falls back to the default for that colour, so a bad
        // config still shows the panel.
        _uiState.update {
            it.copy(
                seasonColor = parseColor(holidayEvent?.seasonColor, DEFAULT_SEASON_COLOR),
                shadowColorForEventIcon = parseColor(holidayEvent?.shadowColor, Color.WHITE)
            )
        }
        // onPacketIncoming returns Unit, which is never null, so the ?: branch runs only when json
        // is null. Either way, updateRewards runs exactly once.
        json?.let(::onPacketIncoming) ?: updateRewards()
    }

    fun onPacketIncoming(json: JSONObject) {
        // If the key is absent or not an array, optJSONArray yields null and the taken rewards
        // stay as they were.
        json.optJSONArray(KEY_RECEIVED)?.let { receivedRewards = it.toMutableIntList().toSet() }
        currency = json.optInt(KEY_CURRENCY, currency)
        // Every key falls back to the current value, except "c": a packet without it reads 0 and
        // clears isNeedClose. The offer flag is turned back into 1 or 0 so it can act as optInt's
        // fallback.
        _uiState.update {
            it.copy(
                rewardLevel = json.optInt(KEY_REWARD_LEVEL, it.rewardLevel),
                gainLevel = json.optInt(KEY_GAIN_LEVEL, it.gainLevel),
                isNeedToShowOfferImage = json.optInt(KEY_OFFER, if (it.isNeedToShowOfferImage) 1 else 0).isOne(),
                isNeedClose = json.optInt(KEY_CLOSE).isOne()
            )
        }
        // Runs after the state update so that updateRewards sees the new rewardLevel.
        updateRewards()
    }

    /** A tap on either expand tab: collapsed panels expand, expanded ones collapse. */
    fun onExpandButtonClick(isExpandClick: Boolean) {
        // A false argument is ignored, so isExpanded flips only on an expand tap.
        if (isExpandClick) {
            _uiState.update { it.copy(isExpanded = !it.isExpanded) }
        }
    }

    fun onButtonGainLvlUp() {
        // Nothing changes locally; the new gain level arrives as "g" in a later packet.
        send(JSONObject().put(KEY_TYPE, TYPE_GAIN_LEVEL))
    }

    fun onClickPlusButton(rewardIndex: Int) {
        // The index is the reward's position in the list, the same value updateRewards stores as
        // rewardId.
        send(JSONObject().put(KEY_TYPE, TYPE_BUY_LEVEL).put(KEY_INDEX, rewardIndex))
    }

    /** A reached reward not taken yet is asked for; any other one only shows [showToast]. */
    fun onItemClick(rewardIndex: Int, showToast: () -> Unit) {
        // An index outside the current list, including any index while the list is empty, does
        // nothing.
        val reward = _uiState.value.rewardsList.getOrNull(rewardIndex)?.reward ?: return
        // Only NORM_AVAILABLE is sent, meaning reached (level > index) and not yet in
        // receivedRewards. Taken and unreached rewards only show the toast.
        if (reward.rewardState == CommonRewardState.NORM_AVAILABLE) {
            send(JSONObject().put(KEY_TYPE, TYPE_TAKE_REWARD).put(KEY_INDEX, rewardIndex))
        } else {
            showToast()
        }
    }

    private fun updateRewards() {
        // Read from the state, so callers must update rewardLevel before calling this method.
        val level = _uiState.value.rewardLevel
        val takeText = stringResource.getString(R.string.holiday_events_take)
        // The taken check comes before the level check, so a taken reward stays taken. Example:
        // four rewards, level 2, "rr" [0] give index 0 NORM_RECEIVED, index 1 NORM_AVAILABLE, and
        // indexes 2 and 3 NORM_NOT_RECEIVED. They are labelled lvl 1 to 4.
        val rewards = config?.rewards.orEmpty().mapIndexed { index, dto ->
            HolidayEventRewardItem(
                CommonRewardModel(
                    rewardId = index,
                    rewardName = dto.name,
                    image = R.drawable.ic_reward,
                    lvl = index + 1,
                    rewardState = when {
                        index in receivedRewards -> CommonRewardState.NORM_RECEIVED
                        level > index -> CommonRewardState.NORM_AVAILABLE
                        else -> CommonRewardState.NORM_NOT_RECEIVED
                    },
                    actionButtonName = takeText,
                    isSuperReward = dto.isSuperReward,
                    isBpOrEventsReward = true
                )
            )
        }
        // Without a config, levelUpPrice becomes 0. The currency always comes from the last value
        // stored in currency.
        _uiState.update {
            it.copy(
                rewardsList = rewards,
                holidayEventsGainBlockData = it.holidayEventsGainBlockData.copy(
                    currencyCount = currency,
                    levelUpPrice = config?.levelUpPrice ?: 0
                )
            )
        }
    }

    private fun send(json: JSONObject) {
        // Every action of this panel goes to SCREEN_HOLIDAY_EVENTS.
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_HOLIDAY_EVENTS, json)
    }

    /**
     * checkNotNull throws IllegalStateException if the drawable cannot be loaded, and this method
     * runs during construction.
     */
    private fun bitmap(@DrawableRes id: Int): Bitmap =
        checkNotNull(AppCompatResources.getDrawable(application, id)).toBitmap()

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot read, such as one
     * missing the leading "#". runCatching turns that into null, and then into the default.
     */
    private fun parseColor(color: String?, default: Int): Int =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: default

    private companion object {
        const val KEY_REWARD_LEVEL = "r"
        const val KEY_GAIN_LEVEL = "g"
        const val KEY_CURRENCY = "p"
        const val KEY_RECEIVED = "rr"
        const val KEY_OFFER = "o"
        const val KEY_CLOSE = "c"
        const val KEY_TYPE = "t"
        const val KEY_INDEX = "i"
        const val TYPE_GAIN_LEVEL = 1
        const val TYPE_BUY_LEVEL = 2
        const val TYPE_TAKE_REWARD = 3
        /**
         * Used until the config supplies a colour that parses.
         */
        const val DEFAULT_SEASON_COLOR = 0xFF2E9BD6.toInt()
    }
}
