package com.norvavex.bronline.game.gui.cases

import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.gui.cases.model.CaseBonus
import com.norvavex.bronline.game.gui.cases.model.CasePricesModel
import com.norvavex.bronline.game.gui.cases.model.CaseReward
import com.norvavex.bronline.game.gui.cases.model.CasesBonusHintAttachment
import com.norvavex.bronline.game.gui.cases.model.CasesText

/**
 * The cases screen. [caseOpenState]: 0 nothing shown, 1 an opening gave no reward, 2 several
 * rewards, 3 one reward, 4 spray converted. [tutorialPage] is -1 while the tutorial is closed.
 */
data class CasesUiState(
    val casesList: List<Case> = emptyList(),
    val selectedCaseId: Int = 0,
    val selectedCase: Case = Case(),
    val selectedBonuses: List<CaseBonus> = emptyList(),
    val selectedBonusRewardId: Int = 0,
    val currentBCCount: Int = 0,
    val progressBarMap: List<Float> = emptyList(),
    val casePricesModel: CasePricesModel = CasePricesModel(),
    val selectedRewards: List<CaseReward> = emptyList(),
    val scrolledReward: CaseReward? = null,
    val scrolledPosition: Int = 0,
    val valueOfCurrentDust: Int = 0,
    val valueOfMaxDust: Int = 0,
    val isDustConverting: Boolean = false,
    val bcCasesText: AnnotatedString = AnnotatedString(""),
    val bcCaseStatus: Int = 0,
    val caseOpenState: Int = 0,
    val openCaseRewards: List<CaseReward> = emptyList(),
    val rewardForDisplay: CaseReward? = null,
    val wasSprayInside: Boolean = false,
    val wasError: Boolean = false,
    val isError: Boolean = false,
    val caseActionName: String = "",
    val caseActionType: Int = 0,
    val casesStrings: CasesText = CasesText(),
    val casesBonusHintAttachment: CasesBonusHintAttachment? = null,
    val images: Map<String, Bitmap> = emptyMap(),
    val bgImage: Bitmap? = null,
    val isHintsOpened: Boolean = false,
    val tutorialPage: Int = -1,
    val isBonusHintShown: Boolean = false,
    val isSprayInfoShown: Boolean = false,
    val isNeedClose: Boolean = false
) : UiState
