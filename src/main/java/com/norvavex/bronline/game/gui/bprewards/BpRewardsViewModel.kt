/*
 * Keeps the rewards screen's state in one StateFlow, built from the game's packets and the award
 * types. initJson stores the award types, builds the filter row and parses the opening packet. A
 * background load of pictures then fills the images into the filters and rewards. Each packet
 * replaces the rewards only when it carries "l", and it recounts every filter's badge. User
 * actions either change the state locally (filter, paging, tutorial, close) or send a typed packet
 * to the game.
 */
package com.norvavex.bronline.game.gui.bprewards

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.launchOnIO
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.getBitmapMapFromZip
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsBtnType
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsFinalsHintsItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsIsAlarmVisibleItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsText
import com.norvavex.bronline.game.gui.bprewards.model.ExtraTanpinSlotType
import com.norvavex.bronline.game.gui.bprewards.model.InfoForAdapter
import com.norvavex.bronline.game.gui.bprewards.model.TanpinSlotType
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto
import com.norvavex.bronline.game.ui.bprewards.BpFilterItemData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Black Pass rewards screen (74). The game's packets carry the rewards ("l": id, "a" the award
 * type of awards.json, "n" name, "c" count, "b" button, "ts"/"es" tanpin slots), whether the
 * tanpin shows ("tp" 1) and the screen's mode ("bp", 1 unless told). Packets to the game: t=1 a
 * reward's button (id, b, ts, es), t=2 refresh the tanpin, t=3 open the cases.
 */
class BpRewardsViewModel(
    val application: Application,
    override val localNotification: LocalNotification,
    val stringResources: StringResource
) : BaseViewModel<BpRewardsUiState>() {

    override val stringResource: StringResource get() = stringResources
    override val _uiState = MutableStateFlow(BpRewardsUiState())
    override val uiState: StateFlow<BpRewardsUiState> = _uiState.asStateFlow()

    /**
     * Award types in order: a reward's filterId is its index here plus one, so this order must
     * match the filter row that filters() builds.
     */
    private var awards: List<BpRewardsAwardsDto> = emptyList()
    /**
     * Pictures by file name from the archive; empty until the background load in initJson
     * finishes, so awardImage gives null before then.
     */
    private var images: Map<String, Bitmap> = emptyMap()

    init {
        // Fills the texts and both hint rows once at creation; packets never change them.
        _uiState.update {
            it.copy(
                texts = BpRewardsText(
                    titleText = AnnotatedString(stringResources.getString(R.string.bp_rewards_title)),
                    casesHintText = AnnotatedString(stringResources.getString(R.string.bp_rewards_cases_hint))
                ),
                topHints = listOf(R.string.bp_rewards_hint_filter, R.string.bp_rewards_hint_badge).map(::hint),
                bottomHints = listOf(R.string.bp_rewards_hint_take, R.string.bp_rewards_hint_tanpin).map(::hint)
            )
        }
    }

    /** The opening packet, with the award types of awards.json; their pictures load from the images archive. */
    fun initJson(json: JSONObject, awards: List<BpRewardsAwardsDto>) {
        this.awards = awards
        // filters() runs now without pictures and again after the load; a packet with no "bp"
        // reads as mode 1.
        _uiState.update { it.copy(isBpRewardsScreen = json.optInt("bp", 1) == 1, filters = filters()) }
        // Must follow setting the filters, because the badges are counted over the filters already
        // in the state.
        onPacketIncoming(json)
        launchOnIO {
            // The refresh picture comes from the same archive read; award types with no image list
            // add nothing to it.
            images = getBitmapMapFromZip(application, awards.mapNotNull { it.imageList?.firstOrNull() } + REFRESH_IMAGE)
            _uiState.update { state ->
                state.copy(
                    filters = filters(),
                    items = state.items.map { it.copy(image = awardImage(awards.getOrNull(it.filterId - 1))) },
                    refreshBitmap = images[REFRESH_IMAGE]
                )
            }
        }
    }

    /** A packet of the game: a new list of rewards and the tanpin, each when it names them; a refresh awaited is over. */
    fun onPacketIncoming(json: JSONObject?) {
        // A null packet changes nothing, and a blocked filter row stays blocked.
        json ?: return
        val items = json.optJSONArray("l")?.let(::parseItems)
        _uiState.update {
            // Without "l" the old rewards stay, but the badges are still recounted and the filters
            // unblocked.
            val list = items ?: it.items
            it.copy(
                items = list,
                alarms = it.filters.map { filter ->
                    val count = list.count { item -> filter.btnId == 0 || item.filterId == filter.btnId }
                    BpRewardsIsAlarmVisibleItem(isAlarmVisible = count > 0, text = count.toString())
                },
                isHasTanpin = if (json.has("tp")) json.optInt("tp") == 1 else it.isHasTanpin,
                isButtonFilterBlocked = false
            )
        }
    }

    /**
     * Picking a filter resets paging to a single page.
     */
    fun selectFilter(btnId: Int) = _uiState.update { it.copy(filterState = btnId, renderSize = PAGE_SIZE) }

    /**
     * Each call adds one page, so the grid shows 10, then 20, then 30 rewards; the size is not
     * capped by the list's length here.
     */
    fun requestItems() = _uiState.update { it.copy(renderSize = it.renderSize + PAGE_SIZE) }

    /**
     * The enums go out as their ordinals, the same positions that parseItems reads back in.
     */
    fun onItemClick(id: Int, btnType: BpRewardsBtnType, tanpinSlotType: TanpinSlotType, extraTanpinSlotType: ExtraTanpinSlotType) =
        send(JSONObject().put("t", 1).put("id", id).put("b", btnType.ordinal).put("ts", tanpinSlotType.ordinal).put("es", extraTanpinSlotType.ordinal))

    fun refreshTanpin() {
        // Blocks the filter buttons until the game's next packet reaches onPacketIncoming.
        _uiState.update { it.copy(isButtonFilterBlocked = true) }
        send(JSONObject().put("t", 2))
    }

    /** The game opens the cases screen (73). */
    fun openCases() = send(JSONObject().put("t", 3))

    fun showTutorial(isShown: Boolean) = _uiState.update { it.copy(isTutorialEnabled = isShown) }

    fun close() = _uiState.update { it.copy(isNeedClose = true) }

    private fun send(json: JSONObject) = GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_BP_REWARDS, json)

    private fun hint(id: Int) = BpRewardsFinalsHintsItem(stringResources.getString(id))

    /**
     * Null when the award type is unknown or has no image, or while the pictures are still
     * loading.
     */
    private fun awardImage(award: BpRewardsAwardsDto?): Bitmap? = award?.imageList?.firstOrNull()?.let(images::get)

    /** "All", then one button per award type. */
    private fun filters(): List<BpFilterItemData> =
        listOf(BpFilterItemData(0, stringResources.getString(R.string.bp_rewards_filter_all))) +
            awards.mapIndexed { i, award -> BpFilterItemData(i + 1, award.name.orEmpty(), awardImage(award)) }

    /**
     * Entries that are not objects are dropped, and the rest keep their order.
     */
    private fun parseItems(array: JSONArray): List<InfoForAdapter> = (0 until array.length()).mapNotNull { i ->
        val item = array.optJSONObject(i) ?: return@mapNotNull null
        // An award type missing from the list gives -1, which means filterId 0 and no picture, so
        // only the "all" badge counts such a reward.
        val awardIndex = awards.indexOfFirst { it.id == item.optInt("a") }
        // A missing count reads 1. Button or slot numbers outside an enum's range fall back to
        // TAKE and NONE instead of throwing.
        InfoForAdapter(
            id = item.optInt("id"),
            name = item.optString("n"),
            count = item.optInt("c", 1),
            filterId = awardIndex + 1,
            image = awardImage(awards.getOrNull(awardIndex)),
            btnType = BpRewardsBtnType.entries.getOrElse(item.optInt("b")) { BpRewardsBtnType.TAKE },
            tanpinSlotType = TanpinSlotType.entries.getOrElse(item.optInt("ts")) { TanpinSlotType.NONE },
            extraTanpinSlotType = ExtraTanpinSlotType.entries.getOrElse(item.optInt("es")) { ExtraTanpinSlotType.NONE }
        )
    }

    companion object {
        /**
         * The step the grid grows by, which is also the state's starting renderSize.
         */
        const val PAGE_SIZE = 10
        private const val REFRESH_IMAGE = "bp_rewards_tanpin_refresh.png"
    }
}
