package com.norvavex.bronline.game.gui.blackpass

import android.graphics.Bitmap
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.game.common.UiState
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.gui.blackpass.data.RewardModel
import com.norvavex.bronline.game.gui.blackpass.data.TaskPreviewItem
import com.norvavex.bronline.game.gui.blackpass.enums.PremiumStateEnum
import com.norvavex.bronline.game.gui.blackpass.enums.VipStateEnum
import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassTask
import com.norvavex.bronline.game.model.remote.response.blackpass.BpProperties
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto

/**
 * The Black Pass of the donate screen: the season (black-pass.json), the player's level,
 * experience, premium and rewards, the premium offers, the tasks, the rating and the x2 reward.
 * [layoutNumber] is the page shown: 0 rewards, 1 tasks, 3 rating, 4 x2 reward.
 */
data class BlackPassMainUIState(
    val maxBpLevel: Int = 0,
    val bpProperties: BpProperties? = null,
    val standardLevelArray: ArrayList<LevelsInfo>? = null,
    val premiumLevelArray: ArrayList<LevelsInfo>? = null,
    val bpTasksGroupList: List<BlackPassTask> = emptyList(),
    val seasonColor: Int = 0,
    val bpLevel: Int = 0,
    val playerVipState: VipStateEnum = VipStateEnum.NONE,
    val premiumState: PremiumStateEnum = PremiumStateEnum.WITHOUT_PREMIUM,
    val maxLevelExp: Int = 0,
    val currentExp: Int = 0,
    val rewardsList: List<RewardModel> = emptyList(),
    val isButtonBuyPremiumEnabled: Boolean = true,
    val imgOfferSplit: Bitmap? = null,
    val imgVipPlatinum: Bitmap? = null,
    val imgDeluxeCar: Bitmap? = null,
    val imageDustBitmap: Bitmap? = null,
    val costMedalStr: Int = 0,
    val costWithDiscountMedalStr: String = "",
    val costDeluxeStr: Int = 0,
    val costWithDiscountDeluxeStr: String = "",
    val deluxeCarName: String = "",
    val blackPassPremiumSubtitle: AnnotatedString = AnnotatedString(""),
    val blackPassPremiumDeluxeSubtitle: AnnotatedString = AnnotatedString(""),
    val bannerTitle: AnnotatedString = AnnotatedString(""),
    val activatePremiumCounter: Int = 0,
    val findTimerForEndCategory: String = "",
    val tasksFromJsonList: List<BlackPassTask> = emptyList(),
    val valueOfExperience: Int = 0,
    val layoutNumber: Int = 0,
    val tasksList: List<CommonTaskModel> = emptyList(),
    val weeklyTaskList: List<CommonTaskModel> = emptyList(),
    val findMyRatingNumber: Int = 0,
    val allRatingList: List<CommonRatingModel> = emptyList(),
    val finalBlackPassAdapterList: List<LevelsInfo> = emptyList(),
    val currentBlackPassItemsList: List<BpRewardsAwardsDto>? = null,
    val currentGotRewardId: String? = null,
    val scrolledOnCurrentLevelStuffScreen: Boolean = false,
    val taskPreviewItem: TaskPreviewItem = TaskPreviewItem()
) : UiState
