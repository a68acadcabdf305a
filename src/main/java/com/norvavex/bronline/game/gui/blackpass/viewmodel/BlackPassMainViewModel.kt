/*
 * Drives the Black Pass screen from game packets and sends the player's actions back to the donate
 * screen. initData stores the season, skins and award types that later packets rely on, so it
 * should run first. onPacketIncoming routes each packet by `t`. Player data rebuilds the reward
 * track through mapRewardsListFromJson and may start the premium activation, while prize, level
 * and x2 packets update parts of the state. Dialog visibility lives in separate flows beside the
 * main UI state.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.getOrZero
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.core.utils.buildTypeMerge
import com.norvavex.bronline.game.core.utils.getBitmapFromZip
import com.norvavex.bronline.game.gui.blackpass.BlackPassMainUIState
import com.norvavex.bronline.game.gui.blackpass.data.RewardModel
import com.norvavex.bronline.game.gui.blackpass.data.TaskPreviewItem
import com.norvavex.bronline.game.gui.blackpass.enums.PremiumStateEnum
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassItems
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto
import com.norvavex.bronline.game.model.remote.response.skins.SkinsDTO
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The Black Pass of the donate screen (gui 22). Packets from the game, by `t`:
 * none: the player's pass (`lv` level, `ec` experience, `pr` premium [PremiumStateEnum], `v` VIP,
 * `is`/`ps` the current level's free/premium reward taken, `p`/`pp` premium/deluxe price);
 * 1 tasks (`tm`, `tk`, `lv`, `ec`), 3 rating (`m`, `j`), 4 x2 reward (`r`); 2 level up (`lv`, `ec`,
 * -1 for the next level / no experience); 5 prize taken (`p` premium, `id`).
 * To the game: `{"t":0,"l":page}` a page, `{"t":5,"p":0|1,"id":reward}` take a prize,
 * `{"t":6,"id":task}` change a task, `{"t":2,"c":levels}` buy levels, `{"t":7,"pr":1|2}` buy premium.
 */
class BlackPassMainViewModel(
    internal val application: Application,
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<BlackPassMainUIState>() {

    override val _uiState = MutableStateFlow(BlackPassMainUIState())
    override val uiState: StateFlow<BlackPassMainUIState> = _uiState.asStateFlow()

    internal val _priceForBPLevel = MutableStateFlow(0)
    val priceForBPLevel: StateFlow<Int> = _priceForBPLevel.asStateFlow()

    /**
     * Holds NO_SPECIAL_DIALOG until an x2 packet brings an additional item, and goes back to it
     * through onSpecialDialogClose.
     */
    internal val _specialSdialogAction = MutableStateFlow(NO_SPECIAL_DIALOG)
    val specialDialogAction: StateFlow<BpSpecialDialogObject> = _specialSdialogAction.asStateFlow()

    private val _isTaskDialogShown = MutableStateFlow(false)
    val isTaskDialogShown: StateFlow<Boolean> = _isTaskDialogShown.asStateFlow()
    private val _isLastChanceShown = MutableStateFlow(false)
    val isLastChanceShown: StateFlow<Boolean> = _isLastChanceShown.asStateFlow()
    private val _isBoostHintShown = MutableStateFlow(false)
    val isBoostHintShown: StateFlow<Boolean> = _isBoostHintShown.asStateFlow()

    private var skinsList: List<SkinsDTO> = emptyList()
    /**
     * Both lists stay empty until initData, so earlier packets build rewards without names from
     * skins or images from award types.
     */
    private var listOfAwardsTypes: List<BpRewardsAwardsDto> = emptyList()
    /**
     * Null rather than empty when the season has no premium levels; users fall back to an empty
     * list or find nothing.
     */
    private var bpRewards: List<LevelsInfo>? = null
    /**
     * Set by the first player-data packet, so that packet never counts as a premium purchase.
     */
    private var hasPlayerData = false

    /** The season from black-pass.json, with the skins and award types its rewards name. */
    fun initData(
        blackPassItems: BlackPassItems,
        calendarSeasonColor: String,
        skins: List<SkinsDTO>,
        awards: List<BpRewardsAwardsDto>
    ) {
        skinsList = skins
        listOfAwardsTypes = awards
        // An empty premium level list is stored as null.
        bpRewards = blackPassItems.premiumLevel?.ifEmpty { null }
        viewModelScope.launch {
            initDataFromJsonBody(blackPassItems, calendarSeasonColor)
            // Runs after initDataFromJsonBody in the same coroutine, so it copies the task list as
            // that call left it.
            _uiState.update { it.copy(tasksFromJsonList = it.bpTasksGroupList) }
        }
    }

    fun onPacketIncoming(json: JSONObject) {
        // A packet without `t` is treated as player data (-1). Codes 0, 6, 7 and any unknown code
        // match no branch and are ignored.
        when (val type = json.optInt("t", PLAYER_DATA)) {
            TASKS, RATING, X2_REWARD ->
                blackPassUpdateJson(type, this, json, bpRewards.orEmpty(), listOfAwardsTypes)
            // Missing fields arrive as -1.
            LEVEL_UP -> levelUp(json.optInt("ec", -1), json.optInt("lv", -1))
            PRIZE -> viewModelScope.launch { updateAfterGetPrizeBody(json) }
            PLAYER_DATA -> viewModelScope.launch { applyPlayerData(json) }
        }
    }

    private suspend fun applyPlayerData(json: JSONObject) {
        val premiumState = PremiumStateEnum.fromInt(json.optInt("pr"))
        val vipState = VipStateEnum.fromInt(json.optInt("v"))
        val level = json.optInt("lv")
        // Filled by initInterfaceDeferredTasks and read below as the new track.
        val rewardsList = Ref.ObjectRef<List<RewardModel>>()
        initInterfaceDeferredTasks(rewardsList, premiumState, json, level, skinsList, listOfAwardsTypes, vipState)
        // Premium bought while the screen is open plays its activation.
        val isActivated = hasPlayerData && premiumState != _uiState.value.premiumState &&
            PremiumStateEnum.isWithPremium(premiumState.type)
        hasPlayerData = true
        _uiState.update {
            it.copy(
                rewardsList = rewardsList.element,
                premiumState = premiumState,
                isButtonBuyPremiumEnabled = premiumState == PremiumStateEnum.WITHOUT_PREMIUM,
                playerVipState = vipState,
                valueOfExperience = json.optInt("ec"),
                activatePremiumCounter = if (isActivated) 1 else it.activatePremiumCounter
            )
        }
        // Level progress and the remaining packet fields are applied after the state above, so
        // they see the new premium and rewards.
        levelUpBody(json.optInt("ec"), level)
        applyJsonUpdate(json, bpRewards, listOfAwardsTypes)
    }

    /**
     * The track of rewards: level n's free and premium rewards, taken below the player's [level],
     * available at it (unless taken) and locked above it; the premium line only with premium.
     */
    fun mapRewardsListFromJson(
        standardLevelArray: List<LevelsInfo>,
        premiumLevelArray: List<LevelsInfo>,
        isPremium: Boolean,
        level: Int,
        isStandardReceive: Boolean,
        isPremiumReceive: Boolean,
        skinsList: List<SkinsDTO>,
        listOfAwardsTypes: List<BpRewardsAwardsDto>,
        playerVipState: VipStateEnum
    ): List<RewardModel> = standardLevelArray.mapIndexed { index, standard ->
        val lvl = index + 1
        // Example at level 3 with the free reward not taken: levels 1–2 are received, 3 is
        // available, 4 and up are not received; if taken, level 3 is received too.
        val standardState = when {
            lvl < level || (lvl == level && isStandardReceive) -> CommonRewardState.NORM_RECEIVED
            lvl == level -> CommonRewardState.NORM_AVAILABLE
            else -> CommonRewardState.NORM_NOT_RECEIVED
        }
        // Without premium every premium reward is locked. With it, at level 3, levels above 3 are
        // locked, levels 1–2 are received, and level 3 is received or available by
        // isPremiumReceive.
        val premiumState = when {
            !isPremium || lvl > level -> CommonRewardState.EPIC_NOT_RECEIVED_LOW_LEVEL
            lvl < level || isPremiumReceive -> CommonRewardState.NORM_RECEIVED
            else -> CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL
        }
        // The track is as long as the free list; a missing premium entry becomes an empty
        // LevelsInfo.
        RewardModel(
            standardReward = standard.toRewardModel(lvl, standardState, skinsList, listOfAwardsTypes, playerVipState),
            premiumReward = (premiumLevelArray.getOrNull(index) ?: LevelsInfo())
                .toRewardModel(lvl, premiumState, skinsList, listOfAwardsTypes, playerVipState)
        )
    }

    /**
     * The name comes from the skin whose id matches skinId, else from buildTypeMerge of name and
     * nameStore. The image is the first one listed for the award type, or an empty path when the
     * type is unknown. Only the VIP award type carries the player's VIP state.
     */
    private fun LevelsInfo.toRewardModel(
        lvl: Int,
        state: CommonRewardState,
        skinsList: List<SkinsDTO>,
        listOfAwardsTypes: List<BpRewardsAwardsDto>,
        playerVipState: VipStateEnum
    ) = CommonRewardModel(
        rewardId = id.getOrZero(),
        rewardName = skinsList.firstOrNull { it.id != null && it.id == skinId }?.name
            ?: buildTypeMerge(name, nameStore).orEmpty(),
        image = getBitmapFromZip(
            application,
            listOfAwardsTypes.firstOrNull { it.id == type }?.imageList?.firstOrNull().orEmpty()
        ),
        lvl = lvl,
        rewardState = state,
        actionButtonName = stringResource.getString(R.string.black_pass_get_reward),
        vipState = if (type == VIP_AWARD_TYPE) playerVipState else VipStateEnum.NONE,
        isBpOrEventsReward = true,
        isNeedToShowLvl = true
    )

    /** The rewards once level [index] + 1 is reached: its rewards not taken yet become available. */
    fun updateRewardsList(index: Int, vip: VipStateEnum): List<RewardModel> {
        // The premium line unlocks only when the current state has premium.
        val isPremium = PremiumStateEnum.isWithPremium(_uiState.value.premiumState.type)
        // Only the entry at index changes; index 2, for example, is level 3.
        return _uiState.value.rewardsList.mapIndexed { i, item ->
            if (i != index) {
                item
            } else {
                item.copy(
                    standardReward = item.standardReward.unlocked(CommonRewardState.NORM_AVAILABLE, vip),
                    premiumReward = if (isPremium) {
                        item.premiumReward.unlocked(CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL, vip)
                    } else {
                        item.premiumReward
                    }
                )
            }
        }
    }

    /**
     * Received rewards stay as they are. vip replaces the VIP state only where one is already set,
     * which is the VIP award type.
     */
    private fun CommonRewardModel.unlocked(state: CommonRewardState, vip: VipStateEnum) =
        if (isReceived) this else copy(rewardState = state, vipState = if (vipState == VipStateEnum.NONE) vipState else vip)

    /** The experience of a level past the listed ones: the loop's, growing by the multiplier per level. */
    fun calculateLoopLevelExp(levelExpLoop: Int?, levelExpMultiplier: Int?, level: Int, maxBPLevel: Int): Int =
        levelExpLoop.getOrZero() + levelExpMultiplier.getOrZero() * (level - maxBPLevel).coerceAtLeast(0)

    fun levelUp(exp: Int, level: Int) {
        viewModelScope.launch { levelUpBody(exp, level) }
    }

    /** The x2 reward of the packet (`r`); an additional item also opens its dialog. */
    suspend fun getBlackPassRewardX2(json: JSONObject): String? {
        // A missing or empty `r` returns null and opens nothing.
        val reward = json.optString("r").ifEmpty { null } ?: return null
        if (reward.startsWith(BPRewardItemState.ADDITIONAL_ITEM_VALUE)) {
            // For "+17", the id is "17", looked up among the premium levels; with no match the
            // dialog shows the bare id and no items.
            val id = reward.removePrefix(BPRewardItemState.ADDITIONAL_ITEM_VALUE)
            val level = bpRewards?.firstOrNull { it.id?.toString() == id }
            _specialSdialogAction.emit(
                BpSpecialDialogObject(
                    boolean = true,
                    receivedText = level?.let { buildTypeMerge(it.name, it.nameStore) } ?: id,
                    receivedItems = listOfNotNull(level),
                    reward = id,
                    typeOfSpecialReward = level?.type,
                    rewardMainCompiledModels = null
                )
            )
        }
        // The returned value keeps its "+" prefix.
        return reward
    }

    fun onSpecialDialogClose() {
        _specialSdialogAction.value = NO_SPECIAL_DIALOG
    }

    fun onLayoutClick(layout: Int) {
        // The page switches locally before the game is told, so it does not wait for a reply.
        _uiState.update { it.copy(layoutNumber = layout) }
        send(JSONObject().put("t", PAGE).put("l", layout))
    }

    /** Takes an available prize of the track. */
    fun onRewardClick(reward: CommonRewardModel, isPremium: Boolean) {
        // Taken or locked rewards send nothing.
        val isAvailable = reward.rewardState == CommonRewardState.NORM_AVAILABLE ||
            reward.rewardState == CommonRewardState.EPIC_AVAILABLE_NORW_LEVEL
        if (isAvailable) {
            send(JSONObject().put("t", PRIZE).put("p", if (isPremium) 1 else 0).put("id", reward.rewardId))
        }
    }

    /** Opens the change-task dialog for [task]; null closes it. */
    fun onShowTaskDialog(task: CommonTaskModel?) {
        // Closing with null keeps the last preview item; only visibility changes.
        if (task != null) {
            _uiState.update { it.copy(taskPreviewItem = TaskPreviewItem(task.id, task.numberTask)) }
        }
        _isTaskDialogShown.value = task != null
    }

    fun onYesButtonTaskPreviewDialog() {
        // Asks for the change of the task stored by onShowTaskDialog, then closes the dialog
        // without waiting for an answer.
        send(JSONObject().put("t", CHANGE_TASK).put("id", uiState.value.taskPreviewItem.id))
        _isTaskDialogShown.value = false
    }

    fun onPlusClick() {
        _isBoostHintShown.value = true
    }

    fun onBoostHintClose() {
        _isBoostHintShown.value = false
    }

    /** The boost hint's button: the level offers instead of the hint. */
    fun onBoostClick() {
        _isBoostHintShown.value = false
        _isLastChanceShown.value = true
    }

    fun onLastChanceClose() {
        _isLastChanceShown.value = false
    }

    fun buyLevels(levels: Int) {
        // Reuses the level-up code 2, with `c` as the number of levels, and closes the offers.
        send(JSONObject().put("t", LEVEL_UP).put("c", levels))
        _isLastChanceShown.value = false
    }

    fun buyPremium(premiumState: PremiumStateEnum) {
        send(JSONObject().put("t", PREMIUM).put("pr", premiumState.type))
    }

    fun onPremiumActivationSeen() {
        // Resetting the counter stops the activation from playing again after it is seen.
        _uiState.update { it.copy(activatePremiumCounter = 0) }
    }

    private fun send(json: JSONObject) {
        // Every outgoing message goes to the donate screen.
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_DONATE, json)
    }

    companion object {
        const val PAGE = 0
        /**
         * Never sent; it only marks packets that have no `t`.
         */
        const val PLAYER_DATA = -1
        const val TASKS = 1
        /**
         * LEVEL_UP and PRIZE are used both in incoming packets and in messages to the game.
         */
        const val LEVEL_UP = 2
        const val RATING = 3
        const val X2_REWARD = 4
        const val PRIZE = 5
        const val CHANGE_TASK = 6
        const val PREMIUM = 7

        /** The award type of VIP status (awards.json). */
        private const val VIP_AWARD_TYPE = 9

        /**
         * A false flag with no content means no special dialog is shown.
         */
        private val NO_SPECIAL_DIALOG = BpSpecialDialogObject(false, null, null, null, null, null)
    }
}
