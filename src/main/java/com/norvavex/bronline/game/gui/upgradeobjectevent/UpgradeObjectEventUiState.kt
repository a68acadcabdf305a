package com.norvavex.bronline.game.gui.upgradeobjectevent

import android.graphics.Bitmap
import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem

/**
 * The upgrade-object event: the object (the player's, or the server's in the server view), its
 * level and energy, the player's event currency, gifts and bag, the upgrades, the servers' ranking,
 * and what is open over it: the info mode's hints, the level prizes ([levelPrizes] not null), the
 * blocking loader.
 */
data class UpgradeObjectEventUiState(
    val eventObjectRes: Bitmap? = null,
    val eventObjectName: String = "",
    val eventObjectLevel: Int = 0,
    val energySpent: Int = 0,
    val energyScore: Int = 0,
    val countEnergy: Int = 0,
    val numberGifts: Int = 0,
    val bagText: String = "",
    val updateCost: Int = 0,
    val isUpgradeOneEnable: Boolean = false,
    val isUpgradeTwoEnable: Boolean = false,
    val isUpgradeThreeEnable: Boolean = false,
    val isBlockClick: Boolean = false,
    val isEventObjectPlayer: Boolean = true,
    val isInfoVisible: Boolean = false,
    val topServersList: List<UpgradeObjectEventTopListOfServersItem> = emptyList(),
    val levelPrizes: List<String>? = null,
    val upgradeObjectImages: UpgradeObjectEventImages = UpgradeObjectEventImages(),
    val upgradeObjectStrings: UpgradeObjectEventStrings = UpgradeObjectEventStrings(),
    val isBlockingLoading: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
