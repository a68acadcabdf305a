/*
 * Turns the season from calendar.json and the game's progress packets into the calendar screen's
 * state. initJson sets the season's looks once and then runs updateJson, which every later packet
 * also goes through. updateJson keeps the latest state arrays and both countdowns in fields,
 * rebuilds all three reward lists from the season and those arrays, and restarts a one-second
 * timer loop. Taps either change the state locally or send a packet under the calendar screen id;
 * closing only sets a flag that the fragment acts on.
 */
package com.norvavex.bronline.game.gui.calendar

import android.graphics.Color
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.viewModelScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero
import com.norvavex.bronline.game.core.extension.getOrZero
import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.extension.toMutableIntList
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType
import com.norvavex.bronline.game.model.remote.response.calendar.CalendarResponse
import com.norvavex.bronline.game.model.remote.response.calendar.CalendarRewardDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The login calendar (gui 71). The game's packets carry the player's progress:
 * "d" days in a row, "md" the record, "n" rewards taken, "pd" days played, "l" the player's level,
 * "cb" 1 while the come-back calendar is open to the player, "bp" 1 in a new Black Pass season,
 * "tn" / "tr" seconds to the new day / to the next reward, and the rewards' states ("r" the
 * season's, "cr" the come-back calendar's, "b" the bonus ones): 0 locked, 1 to take, 2 taken,
 * 3 waiting for its timer. A key left out keeps its value.
 *
 * To the game: a tapped reward `{"t":1,"id":<reward>,"i":<index>,"l":<0 main list, 1 bonus>}`,
 * the Black Pass button `{"t":2}`.
 */
class CalendarViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<CalendarUiState>() {

    override val _uiState = MutableStateFlow(CalendarUiState())
    override val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()

    /**
     * Until initJson sets the season, any packet that reaches updateJson builds its rewards from
     * this default value.
     */
    private var calendar = CalendarResponse()
    /**
     * Latest state arrays by reward position, kept across packets because a packet may leave any
     * of them out.
     */
    private var mainStates: List<Int> = emptyList()
    private var comeBackStates: List<Int> = emptyList()
    private var bonusStates: List<Int> = emptyList()
    /**
     * Seconds left on each countdown; the timer loop lowers them in place.
     */
    private var secondsNewDay = 0
    private var secondsReward = 0
    /**
     * The running countdown loop; it is replaced on each packet.
     */
    private var timerJob: Job? = null

    /** The opening packet, with the season that calendar.json describes. */
    fun initJson(json: JSONObject, calendar: CalendarResponse) {
        this.calendar = calendar
        _uiState.update {
            it.copy(
                titleSeason = calendar.seasonTitle.orEmpty(),
                seasonColor = Color.parseColor(calendar.seasonColor ?: DEFAULT_SEASON_COLOR),
                comeBackSubtitle = calendar.comeBackSubtitle.orEmpty(),
                minRewardLevel = calendar.bonusMinLevel.getOrZero(),
                bgImage = calendar.bgImage.orEmpty(),
                comeBackBgImage = calendar.comeBackBgImage.orEmpty(),
                seasonIcon = calendar.seasonIcon.orEmpty(),
                comeBackSeasonIcon = calendar.comeBackSeasonIcon.orEmpty()
            )
        }
        // Runs after the season is stored so the rewards are built from it.
        updateJson(json)
    }

    fun updateJson(json: JSONObject) {
        // A sent array replaces the old one whole, so if it is shorter, the rewards past its end
        // become locked.
        json.optJSONArray("r")?.let { mainStates = it.toMutableIntList() }
        json.optJSONArray("cr")?.let { comeBackStates = it.toMutableIntList() }
        json.optJSONArray("b")?.let { bonusStates = it.toMutableIntList() }
        // Without "tn" or "tr", each countdown carries on from its current remaining value.
        secondsNewDay = json.optInt("tn", secondsNewDay)
        secondsReward = json.optInt("tr", secondsReward)
        _uiState.update {
            it.copy(
                isNeedToShowComebackButton = json.optFlag("cb", it.isNeedToShowComebackButton),
                mainRewards = rewards(calendar.rewards, mainStates),
                lastReward = calendar.lastReward?.toModel(LOCKED, 0) ?: CommonRewardModel(),
                comeBackRewards = rewards(calendar.comeBackRewards, comeBackStates),
                comeBackLastReward = calendar.comeBackLastReward?.toModel(LOCKED, 0) ?: CommonRewardModel(),
                bonusRewards = rewards(calendar.bonusRewards, bonusStates),
                currentDays = json.optInt("d", it.currentDays),
                maxDays = json.optInt("md", it.maxDays),
                allValueOfRewards = json.optInt("n", it.allValueOfRewards),
                playingDays = json.optInt("pd", it.playingDays),
                isLevelReached = if (json.has("l")) json.optInt("l") >= it.minRewardLevel else it.isLevelReached,
                isShowingBpNewSeason = json.optFlag("bp", it.isShowingBpNewSeason)
            )
        }
        // Restarts the countdowns on every packet, including packets that only change rewards.
        startTimers()
    }

    fun onTopSwitchButtonsClick(page: CalendarScreenType) {
        _uiState.update { it.copy(selectedPage = page) }
    }

    fun onInfoMainListClick() {
        _uiState.update { it.copy(isMainInfoVisible = true) }
    }

    fun onInfoBonusListClick() {
        _uiState.update { it.copy(isBonusInfoVisible = true) }
    }

    fun onCloseHintClick() {
        _uiState.update { it.copy(isMainInfoVisible = false, isBonusInfoVisible = false) }
    }

    fun onAllRewardsClick(isVisible: Boolean) {
        _uiState.update { it.copy(isAllGiftsVisible = isVisible) }
    }

    fun onItemClick(reward: CommonRewardModel, index: Int, isMainList: Boolean) {
        val json = JSONObject()
            .put("t", TAKE_REWARD)
            .put("id", reward.rewardId)
            .put("i", index)
            .put("l", if (isMainList) 0 else 1)
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_CALENDAR, json)
    }

    fun onBlackPassClick() {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_CALENDAR, JSONObject().put("t", OPEN_BLACK_PASS))
    }

    /**
     * Only raises the flag; the fragment's handleUiState then closes the screen.
     */
    fun onCloseInterfaceClick() {
        _uiState.update { it.copy(isNeedClose = true) }
    }

    /** Counts both countdowns down by the second until each reaches zero. */
    private fun startTimers() {
        // Cancels the previous loop so that only one loop ever lowers the counters.
        timerJob?.cancel()
        // Shows the new values at once rather than after the first second.
        showTimers()
        timerJob = viewModelScope.launch {
            // Runs while either counter is above zero. With tn=3 and tr=1 it shows 3/1, 2/0, 1/0
            // and 0/0, then stops. Two zeros on arrival start no ticking.
            while (secondsNewDay > 0 || secondsReward > 0) {
                delay(SECOND_MILLIS)
                // coerceAtLeast keeps a counter already at zero from going negative while the
                // other still counts.
                secondsNewDay = (secondsNewDay - 1).coerceAtLeast(0)
                secondsReward = (secondsReward - 1).coerceAtLeast(0)
                showTimers()
            }
        }
    }

    private fun showTimers() {
        val locale = Locale.current
        _uiState.update {
            it.copy(
                secondsNewDayText = secondsNewDay.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(locale),
                secondsRewardText = secondsReward.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(locale)
            )
        }
    }

    private fun rewards(list: List<CalendarRewardDto>?, states: List<Int>): List<CommonRewardModel> =
        list.orEmpty().mapIndexed { index, reward -> reward.toModel(states.getOrNull(index) ?: LOCKED, index + 1) }

    /** A calendar reward in [state]; its bar names the action, or the [day] it opens on. */
    private fun CalendarRewardDto.toModel(state: Int, day: Int) = CommonRewardModel(
        rewardId = id,
        rewardName = name.orEmpty(),
        rewardDescription = description.orEmpty(),
        rewardState = when (state) {
            // Waiting (3) and any unknown number show as not received with the day label; only
            // waiting also sets isTimer.
            TO_TAKE -> CommonRewardState.NORM_AVAILABLE
            TAKEN -> CommonRewardState.NORM_RECEIVED
            else -> CommonRewardState.NORM_NOT_RECEIVED
        },
        actionButtonName = when (state) {
            TO_TAKE -> stringResource.getString(R.string.calendar_take)
            TAKEN -> stringResource.getString(R.string.calendar_taken)
            else -> stringResource.getString(R.string.calendar_day, day)
        },
        isSuperReward = isSuper,
        isCalendarReward = true,
        isTimer = state == WAITING
    )

    /**
     * A missing key keeps the fallback. A present key is judged by isOne on optInt, where a
     * non-numeric value reads as 0.
     */
    private fun JSONObject.optFlag(key: String, fallback: Boolean): Boolean =
        if (has(key)) optInt(key).isOne() else fallback

    private companion object {
        const val DEFAULT_SEASON_COLOR = "#FFFFFF"
        /**
         * Reward states as the game sends them in "r", "cr" and "b".
         */
        const val LOCKED = 0
        const val TO_TAKE = 1
        const val TAKEN = 2
        const val WAITING = 3
        /**
         * Packet types sent to the game.
         */
        const val TAKE_REWARD = 1
        const val OPEN_BLACK_PASS = 2
        const val SECOND_MILLIS = 1000L
    }
}
