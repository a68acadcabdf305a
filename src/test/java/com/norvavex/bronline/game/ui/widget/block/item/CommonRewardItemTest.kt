/*
 * Renders one CommonRewardItem through a Compose test rule on a plain ComponentActivity, outside
 * GameHost. The reward model is held in mutableStateOf, so assigning a copy with a new state
 * recomposes the item. The same node lookups are then repeated against the new state. The name is
 * matched upper-cased ("Cap" shows as "CAP") and the level as "УР. 5".
 */
package com.norvavex.bronline.game.ui.widget.block.item

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonRewardItemTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun availableRewardShowsItsLevelAndActionUntilItIsReceived() {
        // Held as Compose state so that the later assignment triggers recomposition; a plain var
        // would leave the first render in place.
        var reward by mutableStateOf(
            CommonRewardModel(
                rewardName = "Cap",
                lvl = 5,
                rewardState = CommonRewardState.NORM_AVAILABLE,
                actionButtonName = "Take",
                isNeedToShowLvl = true
            )
        )
        composeRule.setContent {
            CommonRewardItem(
                paddingTop = 60.dp,
                selectedReward = reward,
                paddingEnd = 14.dp,
                paddingBottom = 16.dp,
                timerVisibility = false
            )
        }

        // Before any lookup, the rule waits for the screen to go idle.
        composeRule.onNodeWithText("CAP").assertExists()
        composeRule.onNodeWithText("УР. 5").assertExists()
        composeRule.onNodeWithText("Take").assertExists()

        // Switching to NORM_RECEIVED hides the level and the action button but keeps the name.
        reward = reward.copy(rewardState = CommonRewardState.NORM_RECEIVED)

        composeRule.onNodeWithText("CAP").assertExists()
        composeRule.onNodeWithText("УР. 5").assertDoesNotExist()
        composeRule.onNodeWithText("Take").assertDoesNotExist()
    }
}
