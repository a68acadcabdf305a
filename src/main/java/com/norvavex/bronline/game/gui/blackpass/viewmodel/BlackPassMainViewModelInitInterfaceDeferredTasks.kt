/*
 * Builds the reward rows from the standard and premium level arrays already in the UI state, plus
 * received flags read from a JSON object. mapRewardsListFromJson does the mapping. The result is
 * written into rewardsList.element instead of being returned, so it is only visible through that
 * Ref after this call.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.gui.blackpass.data.RewardModel
import com.norvavex.bronline.game.gui.blackpass.enums.PremiumStateEnum
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto
import com.norvavex.bronline.game.model.remote.response.skins.SkinsDTO
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal suspend fun BlackPassMainViewModel.initInterfaceDeferredTasks(
    rewardsList: Ref.ObjectRef<List<RewardModel>>,
    premiumState: PremiumStateEnum,
    json: JSONObject,
    level: Int,
    skinsList: List<SkinsDTO>,
    listOfAwardsTypes: List<BpRewardsAwardsDto>,
    playerVipState: VipStateEnum
) {
    // Relies on initDataFromJsonBody having stored the level arrays first. Without them, empty
    // lists are mapped.
    val standardLevelArray = _uiState.value.standardLevelArray ?: arrayListOf()
    val premiumLevelArray = _uiState.value.premiumLevelArray ?: arrayListOf()
    val isPremium = PremiumStateEnum.isWithPremium(premiumState.type)
    // The "is" and "ps" keys are the standard and premium received flags. optInt gives 0 for a
    // missing or non-numeric key.
    val isStandardReceive = json.optInt("is").isOne()
    val isPremiumReceive = json.optInt("ps").isOne()

    rewardsList.element = mapRewardsListFromJson(
        standardLevelArray = standardLevelArray,
        premiumLevelArray = premiumLevelArray,
        isPremium = isPremium,
        level = level,
        isStandardReceive = isStandardReceive,
        isPremiumReceive = isPremiumReceive,
        skinsList = skinsList,
        listOfAwardsTypes = listOfAwardsTypes,
        playerVipState = playerVipState
    )
}
