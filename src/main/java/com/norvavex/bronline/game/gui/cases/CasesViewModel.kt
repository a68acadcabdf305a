/*
 * Keeps the state of the cases screen and sends the player's actions to the game as small JSON
 * packets. The images, background and texts load on the IO dispatcher when the view model is
 * built. initJson first fills the case list, the selected case and the balances from the opening
 * packet, then reads the same packet again as an ordinary packet. Each action either changes only
 * local flags or sends one packet tagged with "t". The internal helpers are pure list and price
 * computations.
 */
package com.norvavex.bronline.game.gui.cases

import android.app.Application
import android.graphics.Bitmap
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.core.extension.launchOnIO
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.gui.cases.model.BonusRewardWithStatus
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.gui.cases.model.CaseBonus
import com.norvavex.bronline.game.gui.cases.model.CasePricesModel
import com.norvavex.bronline.game.gui.cases.model.CaseReward
import com.norvavex.bronline.game.gui.cases.model.CaseWithStatusModel
import com.norvavex.bronline.game.gui.cases.model.CasesBonusHintAttachment
import com.norvavex.bronline.game.gui.cases.model.CasesText
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The cases screen (73). Packets to the game: t=1 a case chosen (id), t=3 open cases (id, c the
 * number), t=5 convert the spray, t=7 claim a bonus (id), t=8 open the Black Pass rewards (74),
 * t=9 top up the BC (the marketplace's top-up action). The game's answers go to
 * [onPacketIncoming].
 */
class CasesViewModel(
    val application: Application,
    override val localNotification: LocalNotification,
    val stringResources: StringResource
) : BaseViewModel<CasesUiState>() {

    /**
     * This is the constructor's StringResource, exposed under the name the base class expects.
     */
    override val stringResource: StringResource get() = stringResources
    override val _uiState = MutableStateFlow(CasesUiState())
    override val uiState: StateFlow<CasesUiState> = _uiState.asStateFlow()

    init {
        launchOnIO {
            // The Ref holders let loadCasesDeferredTasks return several results at once. images
            // starts as an empty map, so the state never gets a null map.
            val images = Ref.ObjectRef<Map<String, Bitmap>>().apply { element = emptyMap() }
            val bgImage = Ref.ObjectRef<Bitmap?>()
            val casesStrings = Ref.ObjectRef<CasesText?>()
            val bonusHint = Ref.ObjectRef<CasesBonusHintAttachment?>()
            // The UI language falls back to "ru" when no preference is stored.
            val language = Preferences.getString(application, "uiLanguage", "ru")
            loadCasesDeferredTasks(language, images, this@CasesViewModel, bgImage, casesStrings, bonusHint)
            // update copies onto the current state, so anything a packet set during loading is
            // kept. Null texts leave the default CasesText in place.
            _uiState.update {
                it.copy(
                    images = images.element,
                    bgImage = bgImage.element,
                    casesStrings = casesStrings.element ?: it.casesStrings,
                    casesBonusHintAttachment = bonusHint.element
                )
            }
        }
    }

    /**
     * The opening packet: the case to show ("id", else the first), the BC balance ("bc"), the
     * spray ("pc") and whether the tutorial shows ("h" 1); the rest is read as a later packet.
     */
    fun initJson(json: JSONObject, cases: List<Case>, maxDust: Int) {
        // With no "id" and cases with ids [5, 7], the id is 5. With no cases it is 0, and
        // findSelectedCase then returns an empty Case().
        val caseId = json.optInt("id", cases.firstOrNull()?.id ?: 0)
        val bcAmount = json.optInt("bc")
        _uiState.update {
            it.copy(
                casesList = cases,
                selectedCaseId = caseId,
                selectedCase = findSelectedCase(caseId, cases),
                bcCasesText = getBCAmountString(bcAmount),
                bcCaseStatus = bcAmount,
                valueOfCurrentDust = json.optInt("pc"),
                valueOfMaxDust = maxDust,
                tutorialPage = if (json.optInt("h") == 1) 0 else -1
            )
        }
        // The opening packet is read a second time as a regular packet, after the list and
        // selection exist for it to refer to.
        onPacketIncoming(json)
    }

    fun selectCase(caseId: Int) {
        val cases = _uiState.value.casesList
        // The selection changes locally first; the game is told afterwards.
        _uiState.update { it.copy(selectedCaseId = caseId, selectedCase = findSelectedCase(caseId, cases)) }
        send(JSONObject().put("t", 1).put("id", caseId))
    }

    fun selectReward(position: Int) {
        _uiState.update {
            // A position outside selectedRewards still sets scrolledPosition, but leaves
            // scrolledReward null.
            it.copy(scrolledPosition = position, scrolledReward = it.selectedRewards.getOrNull(position))
        }
    }

    fun openCases(isMany: Boolean) {
        val case = _uiState.value.selectedCase
        // The many-cases button sends the case's own count. For a case whose count is 0, that
        // means c is 0.
        send(JSONObject().put("t", 3).put("id", case.id).put("c", if (isMany) case.count else 1))
    }

    fun claimBonus(bonusId: Int) {
        // The claimed bonus id is stored before sending, so the answer can be matched to it.
        _uiState.update { it.copy(selectedBonusRewardId = bonusId) }
        send(JSONObject().put("t", 7).put("id", bonusId))
    }

    fun convertDust() {
        // The converting flag is set and the spray info closed before the request leaves.
        _uiState.update { it.copy(isDustConverting = true, isSprayInfoShown = false) }
        send(JSONObject().put("t", 5))
    }

    fun openBpRewards() = send(JSONObject().put("t", 8))

    fun topUpBc() = send(JSONObject().put("t", 9))

    fun showBonusHint(isShown: Boolean) = _uiState.update { it.copy(isBonusHintShown = isShown) }

    fun showSprayInfo(isShown: Boolean) = _uiState.update { it.copy(isSprayInfoShown = isShown) }

    /** The tutorial's next page; after the last one the screen's hints show. */
    fun nextTutorialPage() = _uiState.update {
        // With three tutorial pages the page goes 0, 1, 2. Then next is 3, which is not below 3,
        // so the tutorial closes and the hints open. An empty list closes it on the first call.
        val next = it.tutorialPage + 1
        if (next < it.casesStrings.mainHintList.size) it.copy(tutorialPage = next)
        else it.copy(tutorialPage = -1, isHintsOpened = true)
    }

    fun closeHints() = _uiState.update { it.copy(isHintsOpened = false) }

    /**
     * A caseOpenState of 0 hides whatever result was shown.
     */
    fun closeResult() = _uiState.update { it.copy(caseOpenState = 0) }

    /** The error dialog's button (action 3: the player has read it). */
    fun onCaseAction() = _uiState.update { it.copy(isError = false) }

    fun close() = _uiState.update { it.copy(isNeedClose = true) }

    /**
     * Every packet from this screen goes through GUIManager under SCREEN_CASES.
     */
    private fun send(json: JSONObject) = GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_CASES, json)

    /**
     * Prices of one case and of [count]; the discounts apply while the case is on sale, unless
     * its one-time sale is spent ([isUsedSaleNoDiscountType]).
     */
    internal fun initCasePricesModel(
        priceOne: Int,
        discountOne: Int,
        priceMany: Int,
        discountMany: Int,
        count: Int,
        isUsedSaleNoDiscountType: Boolean,
        isSale: Boolean
    ): CasePricesModel {
        // A sale counts only while the case is on sale and its one-time sale is not spent. If
        // either fails, both discounts are dropped.
        val hasSale = isSale && !isUsedSaleNoDiscountType
        // A discount of 0 or less gives null, so that button shows no sale.
        val saleOne = discountOne.takeIf { hasSale && it > 0 }
        val saleMany = discountMany.takeIf { hasSale && it > 0 }
        // Sale prices use integer division, which truncates. For example, 10 cases at 900 with 15
        // percent off give 900 * 85 / 100 = 765. Without a sale the sale price is an empty string.
        return CasePricesModel(
            priceOne = priceText(1, priceOne),
            priceMany = priceText(count, priceMany),
            saleOne = saleOne,
            saleMany = saleMany,
            salePriceOne = saleOne?.let { priceText(1, priceOne * (100 - it) / 100) }.orEmpty(),
            salePriceMany = saleMany?.let { priceText(count, priceMany * (100 - it) / 100) }.orEmpty()
        )
    }

    /**
     * The cases_price string is formatted with the case count first and the price second.
     */
    private fun priceText(count: Int, price: Int) = stringResources.getString(R.string.cases_price, count, price)

    /**
     * Each bonus takes the status of the first entry with its id. Bonuses without an entry are
     * left unchanged.
     */
    internal fun updateBonusStatus(bonuses: List<CaseBonus>, statuses: List<BonusRewardWithStatus>): List<CaseBonus> =
        bonuses.map { bonus -> statuses.find { it.id == bonus.id }?.let { bonus.copy(status = it.status) } ?: bonus }

    /** Each bonus's share of the openings between the one before it and its own count. */
    internal fun getProgressBarValues(bonuses: List<CaseBonus>, openingsCount: Int): List<Float> =
        bonuses.mapIndexed { i, bonus ->
            val from = bonuses.getOrNull(i - 1)?.count ?: 0
            // With bonus counts 10 and 25 and 18 openings, the first bar is 18/10, clamped to 1,
            // and the second is (18-10)/(25-10), about 0.53. A count not above the previous one
            // fills the bar, which also avoids dividing by zero.
            if (bonus.count <= from) 1f else ((openingsCount - from).toFloat() / (bonus.count - from)).coerceIn(0f, 1f)
        }

    /**
     * Only isUsedSale is taken from the status; cases without a status keep theirs.
     */
    internal fun updateCasesValue(cases: List<Case>, statuses: List<CaseWithStatusModel>): List<Case> =
        cases.map { case -> statuses.find { it.id == case.id }?.let { case.copy(isUsedSale = it.isUsedSale) } ?: case }

    /**
     * An unknown id falls back to the first case, and an empty list to an empty Case().
     */
    internal fun findSelectedCase(caseId: Int, cases: List<Case>): Case =
        cases.find { it.id == caseId } ?: cases.firstOrNull() ?: Case()

    /**
     * The cases_bc_amount text is formatted as HTML and turned into styled text.
     */
    internal fun getBCAmountString(amount: Int) =
        stringResources.getString(R.string.cases_bc_amount, amount).htmlTextToAnnotatedString()

    /** The rewards of [prizeIds], as the case lists them. */
    internal fun getOpeningRewards(rewards: List<CaseReward>, prizeIds: List<Int>): List<CaseReward> =
        prizeIds.mapNotNull { id -> rewards.find { it.id == id } }

    /**
     * An empty list gives false.
     */
    internal fun findSprayRewards(rewards: List<CaseReward>): Boolean = rewards.any { it.isSpray }
}
