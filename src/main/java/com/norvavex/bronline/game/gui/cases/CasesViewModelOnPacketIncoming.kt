/*
 * Applies server JSON packets to the cases screen state. Each packet is routed by its integer "t"
 * field, and some types also check "s". Every handled packet reads the current `_uiState.value`,
 * derives new values from it and the packet, then writes them back in one `_uiState.update` copy.
 * A null packet or an unmatched type changes nothing. Arrays of models are turned into lists by
 * the private Gson helper at the end, which drops entries it cannot parse.
 */
package com.norvavex.bronline.game.gui.cases

import androidx.compose.ui.text.AnnotatedString

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.empty
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.core.extension.isZero
import com.norvavex.bronline.game.core.extension.toMutableIntList
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.gui.cases.model.BonusRewardWithStatus
import com.norvavex.bronline.game.gui.cases.model.CaseBonus
import com.norvavex.bronline.game.gui.cases.model.CaseWithStatusModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import kotlinx.coroutines.flow.update

import org.json.JSONArray
import org.json.JSONObject

fun CasesViewModel.onPacketIncoming(json: JSONObject?){
    json?.let { json ->
        val type = json.optInt("t")
        val subtype = json.optInt("s")

        when (type) {
            1 -> {
                // A missing "cb" array gives null here, and it is replaced by an empty list before
                // merging.
                val bonuses = json.optJSONArray("cb")?.toDataClassList<BonusRewardWithStatus>()
                val currentBcCount = json.optInt("bcc")

                // The case itself is not changed by this packet. It is written back unchanged, and
                // its rewards and scroll fields are copied into the top-level state.
                val case = _uiState.value.selectedCase

                // Missing price or discount entries become 0. For example, a single-element price
                // list gives a second price of 0. The sale flag passed sixth is true only when
                // `isUsedSale` is set and `discountType` is zero.
                val pricesModel = initCasePricesModel(
                    (case.price.getOrNull(0) ?: 0),
                    (case.discount.getOrNull(0) ?: 0),
                    (case.price.getOrNull(1) ?: 0),
                    (case.discount.getOrNull(1) ?: 0),
                    case.count,
                    (case.isUsedSale && case.discountType.isZero()),
                    case.isSale
                )

                val updatedBonusList = updateBonusStatus(
                    case.caseBonusList,
                    bonuses ?: emptyList()
                )
                // Progress is derived from the merged bonus list above, so it matches the shown
                // bonuses.
                val progressBarValues = getProgressBarValues(updatedBonusList, currentBcCount)

                _uiState.update { it.copy(
                    selectedCase = case,
                    selectedBonuses = updatedBonusList,
                    currentBCCount = currentBcCount,
                    progressBarMap = progressBarValues,
                    casePricesModel = pricesModel,
                    selectedRewards = case.caseRewardList,
                    scrolledReward = case.scrolledReward,
                    scrolledPosition = case.scrolledPosition,
                )}
            }
            2 -> {
                if(subtype == 1){
                    val bonusCase = json.optJSONArray("cc")?.toDataClassList<CaseWithStatusModel>()
                    val bonuses = json.optJSONArray("cb")?.toDataClassList<BonusRewardWithStatus>()
                    val currentBcCount = json.optInt("bcc")
                    val orangeBonusCaseValue = json.optInt("pc")

                    // Unlike type 1, incoming bonuses are merged with the bonuses already
                    // selected, not with the case's own bonus list.
                    val updatedBonusList = updateBonusStatus(
                        _uiState.value.selectedBonuses,
                        bonuses ?: emptyList()
                    )
                    val updatedCaseList = updateCasesValue(
                        _uiState.value.casesList,
                        bonusCase ?: emptyList()
                    )
                    val progressBarValues = getProgressBarValues(
                        updatedBonusList,
                        currentBcCount
                    )
                    // The selected case is looked up again by its stored id in the merged list, so
                    // its prices below come from the new case data.
                    val case = findSelectedCase(_uiState.value.selectedCaseId, updatedCaseList)

                    val pricesModel = initCasePricesModel(
                        (case.price.getOrNull(0) ?: 0),
                        (case.discount.getOrNull(0) ?: 0),
                        (case.price.getOrNull(1) ?: 0),
                        (case.discount.getOrNull(1) ?: 0),
                        case.count,
                        (case.isUsedSale && case.discountType.isZero()),
                        case.isSale
                    )

                    // Rewards and scroll position are left untouched here, and the dust counter is
                    // replaced by the "pc" value.
                    _uiState.update {
                        it.copy(
                            selectedCase = case,
                            casesList = updatedCaseList,
                            selectedBonuses = updatedBonusList,
                            progressBarMap = progressBarValues,
                            currentBCCount = currentBcCount,
                            casePricesModel = pricesModel,
                            valueOfCurrentDust = orangeBonusCaseValue
                        )
                    }
                }
            }
            3 -> {
                if(subtype == -1){
                    // Only "d" equal to 1 produces the error state; any other value under subtype
                    // -1 leaves the state as it is.
                    if(json.optInt("d") == 1){
                        val string = stringResources.getString(R.string.common_not_enough_bc).htmlTextToAnnotatedString()
                        // The first request line gets the formatted resource text and the second
                        // is cleared, so no earlier message line stays visible.
                        val text = _uiState.value.casesStrings.copy(
                            requestString1 = string,
                            requestString2 = AnnotatedString(String.empty())
                        )
                        _uiState.update {
                            it.copy(
                                casesStrings = text,
                                isError = true,
                                caseActionName = stringResources.getString(R.string.common_apply),
                                caseActionType = 3
                            )
                        }
                    }
                } else if(subtype == 1) {
                    val bcAmount = json.optInt("bc")
                    val text = getBCAmountString(bcAmount)
                    val selectedRewards = _uiState.value.selectedRewards

                    // A missing "pr" array becomes an empty list, which leads to the zero-rewards
                    // error path below.
                    val rewards = getOpeningRewards(
                        selectedRewards,
                        json.optJSONArray("pr")?.toMutableIntList() ?: listOf()
                    )
                    val isSprayInside = findSprayRewards(selectedRewards)

                    // Opening state: 1 - no rewards, 2 - several rewards, 3 - one reward
                    val rewardForDisplayInAnimation = when(rewards.size){
                        0 -> {
                            // With no rewards, an error notification is shown and the open state
                            // is still set, to 1.
                            localNotification.showErrorNotification(stringResources.getString(R.string.error_string))
                            1
                        }
                        1 -> {
                            3
                        }
                        else -> {
                            2
                        }
                    }

                    _uiState.update {
                        it.copy(
                            caseOpenState = rewardForDisplayInAnimation,
                            wasSprayInside = isSprayInside,
                            openCaseRewards = rewards,
                            rewardForDisplay = rewards.firstOrNull(),
                            bcCasesText = text,
                            bcCaseStatus = bcAmount
                        )
                    }
                }
            }
            5 -> {
                // This rereads "s": any value other than 1, including a missing key (0), marks the
                // conversion as failed.
                val isError = json.optInt("s") != 1

                val currentDust = _uiState.value.valueOfCurrentDust
                val maxDust = _uiState.value.valueOfMaxDust

                // One max amount is subtracted only when the current amount reaches it. For
                // example, 120 with max 100 becomes 20, 100 becomes 0, and 80 stays 80.
                val updatedCurrentDust =
                    if (currentDust >= maxDust) currentDust - maxDust else currentDust

                _uiState.update {
                    it.copy(
                        // 4 - dust converted
                        caseOpenState = 4,
                        valueOfCurrentDust = updatedCurrentDust,
                        wasError = isError,
                        isDustConverting = false
                    )
                }
            }
            7 -> { // Marks the selected bonus reward with status 3
                if(subtype == 1){
                    // Every bonus whose id equals the stored selected reward id gets status 3, and
                    // all others are copied unchanged. If none match, the rebuilt list has the
                    // same contents.
                    val spray = _uiState.value.selectedBonusRewardId
                    val selectedBonuses = _uiState.value.selectedBonuses
                    val selectedBonusRewardList = mutableListOf<CaseBonus>()
                    selectedBonuses.forEach { it ->
                        if(it.id == spray){
                            selectedBonusRewardList.add(
                                it.copy(
                                    status = 3
                                )
                            )
                        } else {
                            selectedBonusRewardList.add(it)
                        }
                    }
                    _uiState.update {
                        it.copy(
                            selectedBonuses = selectedBonusRewardList.toList(),
                        )
                    }
                }
            }
        }
    }
}

// Parses every object of the array with Gson; items that fail to parse are skipped
private inline fun <reified T> JSONArray.toDataClassList(): List<T>? =
    try {
        // Entries are collected in array order, and skipped entries leave no gap.
        val list = ArrayList<T>()
        val length = length()
        for (i in 0 until length) {
            // Entries that are not JSON objects are skipped without logging.
            val item = optJSONObject(i) ?: continue
            val parsed: T? = try {
                // The reified `T` supplies the class for Gson, and a new Gson instance is created
                // for each entry.
                Gson().fromJson(item.toString().trim(), T::class.java)
            } catch (e: Exception) {
                // A failure on one entry is logged and recorded to Crashlytics, then that entry is
                // dropped while the rest are still parsed.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log(e.toString())
                crashlytics.recordException(e)
                null
            }
            if (parsed != null) {
                list.add(parsed)
            }
        }
        // An empty input array returns an empty list, not null.
        list
    } catch (e: Exception) {
        // Any failure outside the per-entry parsing returns null for the whole array, which the
        // callers above replace with an empty list.
        crashlyticsRecordNewException("JSONArray.toDataClassList ${e.message}")
        null
    }
