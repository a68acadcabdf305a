package com.norvavex.bronline.game.gui.upgradeobjectevent

import android.app.Application
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * The upgrade-object event (gui 68). The game's packets set what they carry: "p" 1 the player's
 * object, 0 the server's; "n" its name (HTML); "l" its level; "s" and "m" the energy spent on the
 * level and needed for it; "e" the player's event currency; "g" the gifts; "b" the bag's text;
 * "c" the upgrades' cost; "u" which of the three upgrades are open (1/0); "ts" the servers' ranking
 * ({"p","s","l"} rows); "lp" the level prizes, which open over the screen. Every packet ends the
 * wait that a click started. The player's actions go to the game as {"t": N}: 0 close, 1 the
 * server's object, 2 the player's, 3 level info, 4 buy gifts, 5 currency info, 6 the bag, 7 the
 * gifts' question, 8 an upgrade (with "i" 1 to 3), 9 the servers' top list, 10 the players'.
 */
class UpgradeObjectEventViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource,
    private val application: Application
) : BaseViewModel<UpgradeObjectEventUiState>() {

    override val _uiState = MutableStateFlow(UpgradeObjectEventUiState())
    override val uiState: StateFlow<UpgradeObjectEventUiState> = _uiState.asStateFlow()

    init {
        val eventObject = AppCompatResources.getDrawable(application, _uiState.value.upgradeObjectImages.eventObject)
        _uiState.update { it.copy(eventObjectRes = eventObject?.toBitmap()) }
    }

    fun onPacketIncoming(json: JSONObject) {
        val upgrades = json.optJSONArray(KEY_UPGRADES)
        _uiState.update {
            it.copy(
                isEventObjectPlayer = json.optInt(KEY_PLAYER, if (it.isEventObjectPlayer) 1 else 0).isOne(),
                eventObjectName = json.optString(KEY_NAME, it.eventObjectName),
                eventObjectLevel = json.optInt(KEY_LEVEL, it.eventObjectLevel),
                energySpent = json.optInt(KEY_ENERGY_SPENT, it.energySpent),
                energyScore = json.optInt(KEY_ENERGY_SCORE, it.energyScore),
                countEnergy = json.optInt(KEY_CURRENCY, it.countEnergy),
                numberGifts = json.optInt(KEY_GIFTS, it.numberGifts),
                bagText = json.optString(KEY_BAG, it.bagText),
                updateCost = json.optInt(KEY_COST, it.updateCost),
                isUpgradeOneEnable = upgrades?.optInt(0)?.isOne() ?: it.isUpgradeOneEnable,
                isUpgradeTwoEnable = upgrades?.optInt(1)?.isOne() ?: it.isUpgradeTwoEnable,
                isUpgradeThreeEnable = upgrades?.optInt(2)?.isOne() ?: it.isUpgradeThreeEnable,
                topServersList = json.optJSONArray(KEY_TOP_SERVERS)?.let(::topServers) ?: it.topServersList,
                levelPrizes = json.optJSONArray(KEY_LEVEL_PRIZES)?.let { prizes ->
                    List(prizes.length()) { index -> prizes.optString(index) }
                } ?: it.levelPrizes,
                isBlockClick = false,
                isBlockingLoading = false
            )
        }
    }

    fun onInfoClick() {
        _uiState.update { it.copy(isInfoVisible = true) }
    }

    fun onCloseHintClick() {
        _uiState.update { it.copy(isInfoVisible = false) }
    }

    fun onCloseClick() {
        send(TYPE_CLOSE)
        _uiState.update { it.copy(isNeedClose = true) }
    }

    /** A click that waits for the game's answer: the screen is blocked until the next packet. */
    fun onTurnBlockingLoadingClick() {
        _uiState.update { it.copy(isBlockingLoading = true) }
    }

    /** The game did not answer in time. */
    fun onBlockingLoaderTimeout() {
        _uiState.update { it.copy(isBlockingLoading = false, isBlockClick = false) }
        localNotification.showErrorNotification(stringResource.getString(R.string.common_unknown_error))
    }

    fun onEventObjectServerClick() = send(TYPE_SERVER_OBJECT)

    fun onEventObjectPlayerClick() = send(TYPE_PLAYER_OBJECT)

    fun onLevelEventObjectClick() = send(TYPE_LEVEL_INFO)

    fun onLevelPrizesBackClick() {
        _uiState.update { it.copy(levelPrizes = null) }
    }

    fun onWantBuyGiftClick() = send(TYPE_BUY_GIFTS)

    fun onCurrencyEventInfoClick() = send(TYPE_CURRENCY_INFO)

    fun onBagClick() = send(TYPE_BAG)

    fun onGiftsQuestionClick() = send(TYPE_GIFTS_QUESTION)

    fun onBuyUpgradeOneClick() = buyUpgrade(1)

    fun onBuyUpgradeTwoClick() = buyUpgrade(2)

    fun onBuyUpgradeThreeClick() = buyUpgrade(3)

    fun onTopListServerClick() = send(TYPE_SERVER_TOP)

    fun onTopListPlayerClick() = send(TYPE_PLAYER_TOP)

    private fun buyUpgrade(upgrade: Int) {
        _uiState.update { it.copy(isBlockClick = true) }
        GUIManager.getInstance().sendJsonData(
            ScreenId.SCREEN_UPGRADE_OBJECT_EVENT,
            JSONObject().put(KEY_TYPE, TYPE_UPGRADE).put(KEY_INDEX, upgrade)
        )
    }

    private fun send(type: Int) {
        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_UPGRADE_OBJECT_EVENT, JSONObject().put(KEY_TYPE, type))
    }

    private fun topServers(rows: JSONArray): List<UpgradeObjectEventTopListOfServersItem> =
        List(rows.length()) { index ->
            val row = rows.optJSONObject(index) ?: JSONObject()
            UpgradeObjectEventTopListOfServersItem(
                place = row.optString(KEY_PLACE),
                server = row.optString(KEY_SERVER),
                level = row.optString(KEY_ROW_LEVEL)
            )
        }

    private companion object {
        const val KEY_PLAYER = "p"
        const val KEY_NAME = "n"
        const val KEY_LEVEL = "l"
        const val KEY_ENERGY_SPENT = "s"
        const val KEY_ENERGY_SCORE = "m"
        const val KEY_CURRENCY = "e"
        const val KEY_GIFTS = "g"
        const val KEY_BAG = "b"
        const val KEY_COST = "c"
        const val KEY_UPGRADES = "u"
        const val KEY_TOP_SERVERS = "ts"
        const val KEY_LEVEL_PRIZES = "lp"
        const val KEY_PLACE = "p"
        const val KEY_SERVER = "s"
        const val KEY_ROW_LEVEL = "l"
        const val KEY_TYPE = "t"
        const val KEY_INDEX = "i"
        const val TYPE_CLOSE = 0
        const val TYPE_SERVER_OBJECT = 1
        const val TYPE_PLAYER_OBJECT = 2
        const val TYPE_LEVEL_INFO = 3
        const val TYPE_BUY_GIFTS = 4
        const val TYPE_CURRENCY_INFO = 5
        const val TYPE_BAG = 6
        const val TYPE_GIFTS_QUESTION = 7
        const val TYPE_UPGRADE = 8
        const val TYPE_SERVER_TOP = 9
        const val TYPE_PLAYER_TOP = 10
    }
}
