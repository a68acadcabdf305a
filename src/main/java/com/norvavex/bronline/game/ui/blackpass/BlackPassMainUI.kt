/*
 * Builds the Black Pass page from three sources: BlackPassMainViewModel's ui state, its
 * special-dialog flow and DonateViewModel's state. A header row and a tab row sit above a body
 * chosen by uiState.layoutNumber. Three overlays are declared after the column, in this order, and
 * stack above it: the not-enough-money dialog, the special-reward dialog and the premium
 * activation. Tab, reward and task clicks go to the page's view model, while deposit and close go
 * to DonateViewModel, so the page changes only when new state arrives.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.core.utils.buildTypeMerge
import com.norvavex.bronline.game.gui.blackpass.BlackPassMainUIState
import com.norvavex.bronline.game.gui.blackpass.ui.UIBlackPassActivateNew
import com.norvavex.bronline.game.gui.blackpass.viewmodel.BlackPassMainViewModel
import com.norvavex.bronline.game.gui.donate.DonateViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.block.item.CommonRewardWithProgressItem
import com.norvavex.bronline.game.ui.widget.block.main.CommonBcBlock
import com.norvavex.bronline.game.ui.widget.block.rating.CommonRatingBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.dialog.DialogCustomFlatBlock
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/**
 * The Black Pass page of the donate screen: the level, the balance, the pages (rewards track with
 * the premium offers, tasks, rating, x2 reward), the "not enough money" dialog, the additional
 * x2 reward and the premium activation.
 */
@Composable
fun BlackPassMainUI(viewModel: BlackPassMainViewModel, donateViewModel: DonateViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val donateState by donateViewModel.uiState.collectAsStateWithLifecycle()
    val specialDialog by viewModel.specialDialogAction.collectAsStateWithLifecycle()
    // Color(Int) reads seasonColor as a packed ARGB int, so a value with an alpha byte of 0 would
    // make the title and the x2 frame invisible.
    val seasonColor = Color(uiState.seasonColor)

    // The outer Box lets the dialogs declared after the column draw over the whole page.
    Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.blue_black))) {
        // The column has only start padding; the tasks and rating pages add their own end padding,
        // while the rewards track runs to the right edge.
        Column(modifier = Modifier.fillMaxSize().padding(start = dimensionResource(R.dimen._12wdp))) {
            Row(
                modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._43wdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.common_black_pass),
                    style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._18wsp, color = seasonColor)
                )
                // weight(1f) lets the level text take the spare width, which pushes the balance
                // and the close button to the end of the row.
                Text(
                    text = stringResource(R.string.black_pass_level_exp, uiState.bpLevel, uiState.currentExp, uiState.maxLevelExp),
                    modifier = Modifier.weight(1f).padding(horizontal = dimensionResource(R.dimen._12wdp)),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                )
                // Here the balance is a plain toString, without the spaces that getPriceWithSpaces
                // adds on the boost hint.
                CommonBcBlock(
                    modifier = Modifier.height(dimensionResource(R.dimen._24wdp)),
                    balance = AnnotatedString(stringResource(R.string.common_string_with_bc, donateState.balance.toString())),
                    onButtonClick = donateViewModel::onDepositClick
                )
                CloseButtonWithGradient(onClick = donateViewModel::onCloseClick)
            }
            // There are only three tab buttons. PAGE_X2_REWARD has none, so that page appears only
            // when the view model sets layoutNumber to 4.
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
                listOf(
                    PAGE_REWARDS to R.string.black_pass_tab_rewards,
                    PAGE_TASKS to R.string.black_pass_tab_tasks,
                    PAGE_RATING to R.string.black_pass_tab_rating
                ).forEach { (page, title) ->
                    ClickAnimateBlock(onClick = { viewModel.onLayoutClick(page) }) {
                        ButtonWhiteStrip(
                            modifier = Modifier.height(dimensionResource(R.dimen._24wdp)),
                            text = stringResource(title),
                            colorId = if (uiState.layoutNumber == page) R.color.yellow else R.color.white_25
                        )
                    }
                }
            }
            // weight(1f) gives the body all the height left under the header and the tabs.
            Box(modifier = Modifier.weight(1f).padding(top = dimensionResource(R.dimen._6wdp))) {
                // Any other layoutNumber shows the rewards track, including PAGE_REWARDS (0) and
                // the unused value 2.
                when (uiState.layoutNumber) {
                    PAGE_TASKS -> BlackPassTasksPage(uiState, viewModel::onShowTaskDialog)
                    // The rating's update button repeats the tab click,
                    // onLayoutClick(PAGE_RATING), so a refresh follows the same path as choosing
                    // the tab.
                    PAGE_RATING -> CommonRatingBlock(
                        modifier = Modifier.fillMaxSize().padding(end = dimensionResource(R.dimen._12wdp)),
                        items = uiState.allRatingList,
                        myRank = uiState.findMyRatingNumber,
                        onUpdateClick = { viewModel.onLayoutClick(PAGE_RATING) }
                    )
                    PAGE_X2_REWARD -> BlackPassX2RewardPage(uiState, seasonColor)
                    else -> BlackPassRewardsPage(uiState, viewModel)
                }
            }
        }
        // The dialog follows DonateViewModel's flag; both its dismiss and its deposit button
        // report back to DonateViewModel.
        if (donateState.isNotEnoughMoneyDialogShown) {
            DialogCustomFlatBlock(
                positiveTextColor = R.color.dark_medium_green,
                negativeTextColor = R.color.dark_gray_blue,
                title = stringResource(R.string.common_black_pass),
                cancelText = stringResource(R.string.common_close),
                approvalText = stringResource(R.string.donate_deposit_button),
                onDismissRequest = donateViewModel::onNotEnoughMoneyDialogClose,
                onApproveButtonClick = donateViewModel::onDepositClick,
                content = { lambda690857699() }
            )
        }
        // A null receivedText leaves an empty slot in the special-reward message rather than
        // failing.
        if (specialDialog.boolean) {
            FakeDialog(backgroundColor = colorResource(R.color.total_black_90)) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(R.string.black_pass_special_reward, specialDialog.receivedText.orEmpty()),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
                    )
                    ClickAnimateBlock(
                        modifier = Modifier.padding(top = dimensionResource(R.dimen._12wdp)),
                        onClick = viewModel::onSpecialDialogClose
                    ) {
                        ButtonWhiteStrip(
                            modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                            text = stringResource(R.string.common_close)
                        )
                    }
                }
            }
        }
        // Any positive counter shows the activation screen, and its click goes to
        // onPremiumActivationSeen.
        if (uiState.activatePremiumCounter > 0) {
            UIBlackPassActivateNew(onClick = viewModel::onPremiumActivationSeen)
        }
    }
}

/** The track: each level's free reward over its premium reward, then the premium offers. */
@Composable
private fun BlackPassRewardsPage(uiState: BlackPassMainUIState, viewModel: BlackPassMainViewModel) {
    // The track takes the width left over; the premium offers keep a fixed 200wdp column at the
    // right.
    Row(modifier = Modifier.fillMaxSize()) {
        LazyRow(modifier = Modifier.weight(1f)) {
            // The list position is passed as currentLevel, so rewardsList must be in level order:
            // the fifth item is compared with bpLevel as level 4.
            itemsIndexed(uiState.rewardsList) { index, reward ->
                CommonRewardWithProgressItem(
                    topRewardModel = reward.standardReward,
                    bottomRewardModel = reward.premiumReward,
                    seasonIcon = null,
                    currentLevel = index,
                    maxLevel = uiState.maxBpLevel,
                    progressLevel = uiState.bpLevel,
                    isWithBotList = true,
                    bgRewardFrameVipPlatinum = uiState.imgVipPlatinum,
                    onPlusBtnClick = viewModel::onPlusClick,
                    onTopItemClick = { viewModel.onRewardClick(reward.standardReward, isPremium = false) },
                    onBottomItemClick = { viewModel.onRewardClick(reward.premiumReward, isPremium = true) }
                )
            }
        }
        // Buying from the offers column calls the view model's buyPremium.
        BlackPassSplitActivatePremium(
            modifier = Modifier.width(dimensionResource(R.dimen._200wdp)),
            uiState = uiState,
            onBuyPremium = viewModel::buyPremium
        )
    }
}

/** The tasks: the timer, the experience, the daily and the weekly tasks. */
@Composable
private fun BlackPassTasksPage(uiState: BlackPassMainUIState, onChangeTask: (CommonTaskModel) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(end = dimensionResource(R.dimen._12wdp))) {
        // The timer and the experience share one line, joined by three spaces.
        Text(
            text = stringResource(R.string.black_pass_tasks_timer, uiState.findTimerForEndCategory) + "   " +
                stringResource(R.string.black_pass_tasks_experience, uiState.valueOfExperience),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12wdp))) {
            // Daily tasks come from tasksList and weekly ones from weeklyTaskList; each column has
            // weight(1f), so each gets half the width.
            listOf(
                R.string.black_pass_daily_tasks to uiState.tasksList,
                R.string.black_pass_weekly_tasks to uiState.weeklyTaskList
            ).forEach { (title, tasks) ->
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(title), style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp))
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp))) {
                        // Keys come from task ids, so ids must be unique within each list, because
                        // LazyColumn throws on duplicate keys.
                        items(tasks, key = { it.id }) { task -> BlackPassTaskItem(task, onChangeTask) }
                    }
                }
            }
        }
    }
}

/**
 * One task row: it is drawn at half opacity when notActive, and has a change button only when
 * typeBtn is not 0.
 */
@Composable
private fun BlackPassTaskItem(task: CommonTaskModel, onChangeTask: (CommonTaskModel) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (task.notActive) 0.5f else 1f)
            .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
            .padding(dimensionResource(R.dimen._6wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = task.numberTask, style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp))
            Text(text = task.description, style = TypographyStyle.montserratRegularCustomSp(R.dimen._10wsp))
            Text(
                text = stringResource(R.string.black_pass_task_reward, task.price),
                style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp, color = colorResource(R.color.yellow))
            )
        }
        // A typeBtn of 0 means no button; any other value shows the same change button, which
        // passes the whole task to onChangeTask.
        if (task.typeBtn != 0) {
            ClickAnimateBlock(onClick = { onChangeTask(task) }) {
                ButtonWhiteStrip(
                    modifier = Modifier.height(dimensionResource(R.dimen._24wdp)),
                    text = stringResource(R.string.black_pass_task_info_button_change)
                )
            }
        }
    }
}

/** The x2 reward: the season's rewards, the one received framed in the season's colour. */
@Composable
private fun BlackPassX2RewardPage(uiState: BlackPassMainUIState, seasonColor: Color) {
    // The x2 page lists finalBlackPassAdapterList as fixed 85wdp tiles and frames only the levels
    // whose isShowing is set.
    Column {
        Text(text = stringResource(R.string.black_pass_x2_title), style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp))
        LazyRow(
            modifier = Modifier.padding(top = dimensionResource(R.dimen._8wdp)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
        ) {
            // Each tile's frame is always drawn; it is just transparent unless isShowing is set.
            items(uiState.finalBlackPassAdapterList) { level ->
                Box(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen._85wdp))
                        .height(dimensionResource(R.dimen._85wdp))
                        .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                        .border(
                            dimensionResource(R.dimen._2wdp),
                            if (level.isShowing) seasonColor else Color.Transparent,
                            RoundedCornerShape(dimensionResource(R.dimen._3wdp))
                        )
                        .padding(dimensionResource(R.dimen._4wdp)),
                    contentAlignment = Alignment.Center
                ) {
                    // buildTypeMerge receives both names, and a null result shows as empty text.
                    Text(
                        text = buildTypeMerge(level.name, level.nameStore).orEmpty(),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp)
                    )
                }
            }
        }
    }
}

/**
 * These values must match the layoutNumber values the view model sets. 2 is not used, so it falls
 * to the rewards branch of the when.
 */
private const val PAGE_REWARDS = 0
private const val PAGE_TASKS = 1
private const val PAGE_RATING = 3
private const val PAGE_X2_REWARD = 4
