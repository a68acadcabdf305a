/*
 * Applies one server JSON update to the black pass screen state in BlackPassMainViewModel, and the
 * current layout number decides which keys are read. Layout 1 rebuilds level, experience, timer
 * and the daily and weekly task lists by matching server progress entries against task definitions
 * already held in state. Layout 3 builds a ranked rating list. Layout 4 resolves a reward on a
 * background coroutine, may emit a special-dialog event, and refreshes the rewards list. Every
 * branch writes through _uiState.update with copy, and other layout values change nothing.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.withStyle

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.appendSpace
import com.norvavex.bronline.game.core.extension.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero
import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.extension.launchOnIO
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskState
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTasksServerModel
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.gui.holidayevents.model.HolidayEventsRatingServerModel
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import kotlinx.coroutines.flow.update

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses every object of the array with Gson; objects that fail to parse are skipped,
 * and a failure of the whole pass yields null.
 */
private inline fun <reified T : Any> JSONArray?.toDataClassList(): List<T>? {
    // A missing array gives null rather than an empty list, so callers decide the fallback with ?:
    // emptyList().
    if (this == null) return null
    return try {
        val result = ArrayList<T>()
        for (index in 0 until length()) {
            // Entries that are not JSON objects are skipped silently, so the result can be shorter
            // than the array.
            val item = optJSONObject(index) ?: continue
            val parsed: T? = try {
                Gson().fromJson(item.toString().trim(), T::class.java)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().apply {
                    log(e.toString())
                    recordException(e)
                }
                null
            }
            if (parsed != null) result.add(parsed)
        }
        result
    } catch (e: Exception) {
        crashlyticsRecordNewException("JSONArray.toDataClassList ${e.message}")
        null
    }
}

/**
 * Handles currentLayout values 1, 3 and 4; bpRewards and listOfAwardsTypes are read only by layout
 * 4.
 */
internal fun blackPassUpdateJson(
    currentLayout: Int,
    model: BlackPassMainViewModel,
    json: JSONObject,
    bpRewards: List<LevelsInfo>,
    listOfAwardsTypes: List<BpRewardsAwardsDto>
) {
    when(currentLayout){
        1 -> {

            // While the premium counter is positive, each update lowers it by one and forces
            // layout 0. Example: counter 2 stores 1 with layout 0; counter 0 stays 0 and keeps
            // layout 1.
            val hasActivatePremiumCounter = model.uiState.value.activatePremiumCounter > 0
            val activatePremiumCounterValue = if (hasActivatePremiumCounter) model.uiState.value.activatePremiumCounter - 1 else 0
            val layoutValue = if (hasActivatePremiumCounter) 0 else currentLayout

            // A missing or negative "tm" keeps the existing timer text instead of formatting a new
            // timer.
            val optTime = json.optInt("tm", -1).takeIf { it >= 0 }
            val timerFromJson = optTime?.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(Locale.current)
                ?: model._uiState.value.findTimerForEndCategory

            val tasksJsonList = json.optJSONArray("tk")
            // A missing or unparsable "tk" array leaves both task lists empty after the update
            // below.
            val tasksList = tasksJsonList.toDataClassList<CommonTasksServerModel>() ?: emptyList()

            val tasksModels = mutableListOf<CommonTaskModel>()
            val weeklyTaskModels = mutableListOf<CommonTaskModel>()

            // Missing "lv" or "ec" fall back to the current level and experience, so those fields
            // stay unchanged.
            val newLevel = json.optInt("lv", model.uiState.value.bpLevel)
            val newExperience = json.optInt("ec", model.uiState.value.valueOfExperience)

            // levelUp runs only on a strict increase and before the state copy below, so it still
            // sees the old level. Example: 5 to 6 triggers it, 6 to 6 does not.
            if(newLevel > model.uiState.value.bpLevel) {
                model.levelUp(newExperience, newLevel)
            }

            tasksList.forEach {
                // Server entries carry only id, progress and status; text, target count, award and
                // type come from the matching definition, and ids with no definition are dropped.
                model._uiState.value.tasksFromJsonList.find { task -> task.id == it.id }?.let { taskServer ->
                    val description = buildAnnotatedString {
                        // Builds text like "requirement 3/10", with the progress/count part in
                        // bold.
                        append(taskServer.requirementDescription)
                        appendSpace()
                        withStyle(
                            style = SpanStyle(
                                fontFamily = FontFamily(Font(R.font.montserrat_bold))
                            )
                        ) {
                            append(it.progress.toString())
                            append(model.stringResource.getString(R.string.common_slash))
                            append(taskServer.count.toString())
                        }
                    }

                    // The button type is kept only for tasks in the tracking state; every other
                    // state gets 0.
                    val typeBtn = if (it.status == CommonTaskState.TRACK_STATE.value) taskServer.typeBtn else 0

                    // Task type 3 is a weekly task
                    val reward = if (taskServer.typeId == 3)
                        model.uiState.value.bpProperties?.weaklyTasksReward
                    else
                        model.uiState.value.bpProperties?.dailyTasksReward

                    val modelTask = CommonTaskModel(
                        notActive = taskServer.notActive.isOne(),
                        id = taskServer.id,
                        type = taskServer.typeId,
                        numberTask = taskServer.description,
                        description = description,
                        maxProgressLine = taskServer.count,
                        price = taskServer.award,
                        reward = reward,
                        state = CommonTaskState.fromInt(it.status),
                        typeBtn = typeBtn
                    )
                    // Same type check as the reward choice, so weekly tasks always pair with the
                    // weekly reward.
                    if(taskServer.typeId == 3) weeklyTaskModels.add(modelTask)
                    else tasksModels.add(modelTask)
                }
            }

            // Tasks are first ordered by their state's sort key, then passed to toSortedTaskList.
            val sortedTaskList = tasksModels.sortedBy { it.state.sort }.toSortedTaskList()
            val sortedWeeklyTaskList = weeklyTaskModels.sortedBy { it.state.sort }.toSortedTaskList()

            // One update writes every field, and both experience fields get the same value.
            model._uiState.update {
                it.copy(
                    bpLevel = newLevel,
                    layoutNumber = layoutValue,
                    valueOfExperience = newExperience,
                    currentExp = newExperience,
                    findTimerForEndCategory = timerFromJson,
                    tasksList = sortedTaskList,
                    weeklyTaskList = sortedWeeklyTaskList,
                    activatePremiumCounter = activatePremiumCounterValue
                )
            }
        }
        3 -> {
            val hasActivatePremiumCounter = model.uiState.value.activatePremiumCounter > 0
            val activatePremiumCounterValue = if (hasActivatePremiumCounter) model.uiState.value.activatePremiumCounter - 1 else 0
            val layoutValue = if (hasActivatePremiumCounter) 0 else currentLayout

            // A missing "m" sets the player's rank to 0.
            val myRank = json.optInt("m")
            // Rank comes from position after parsing: the first surviving entry is rank 1, so a
            // skipped bad entry moves later players up by one.
            val allStringsList = json.optJSONArray("j").toDataClassList<HolidayEventsRatingServerModel>()?.mapIndexed { index, it ->
                CommonRatingModel(
                    nickName = it.nickname,
                    rating = it.points,
                    rankId = index + 1
                )
            } ?: emptyList()

            model._uiState.update {
                it.copy(
                    findMyRatingNumber = myRank,
                    allRatingList = allStringsList,
                    layoutNumber = layoutValue,
                    activatePremiumCounter = activatePremiumCounterValue
                )
            }
        }

        4 -> {
            // The work runs asynchronously, so the state below changes after this function has
            // returned.
            model.launchOnIO {
                val reward = model.getBlackPassRewardX2(json)

                // The dialog object with false and all-null fields is emitted unless awards exist
                // and the reward starts with ADDITIONAL_ITEM_VALUE. A null reward makes take
                // return null, which fails the match, so it also emits.
                if (listOfAwardsTypes.isEmpty() || reward?.take(
                        1
                    ) != BPRewardItemState.ADDITIONAL_ITEM_VALUE
                ) {
                    model._specialSdialogAction.emit(
                        BpSpecialDialogObject(
                            boolean = false,
                            receivedText = null,
                            receivedItems = null,
                            reward = null,
                            typeOfSpecialReward = null,
                            rewardMainCompiledModels = null
                        )
                    )
                }

                // Strips the leading ADDITIONAL_ITEM_VALUE marker so the list and id below get the
                // bare reward; other rewards pass through unchanged.
                val reformatedReward =
                    if(reward?.take(1) ==  BPRewardItemState.ADDITIONAL_ITEM_VALUE) reward.removePrefix(
                        BPRewardItemState.ADDITIONAL_ITEM_VALUE
                    ) else reward

                // The layout is set to 4 regardless of the premium counter, which this branch
                // leaves untouched.
                model._uiState.update {
                    it.copy(
                        layoutNumber = 4,
                        finalBlackPassAdapterList = bpRewards.addShowingFlag(
                            listOfAwardsTypes,
                            reformatedReward
                        ),
                        currentBlackPassItemsList = if (listOfAwardsTypes.isEmpty()) null else listOfAwardsTypes,
                        currentGotRewardId = if (listOfAwardsTypes.isEmpty() || reward?.take(
                                1
                            ) != BPRewardItemState.ADDITIONAL_ITEM_VALUE
                        ) "" else reformatedReward,
                        scrolledOnCurrentLevelStuffScreen = false
                    )
                }
            }
        }
    }
}
