/*
 * Draws the craft screen's menu as a row of buttons, one per list, spaced 6wdp apart. Which
 * buttons appear comes from the enum's entries filtered by isButtonsExpanded and currentScreen.
 * Each button is a MenuButton wired to its own click callback, alarm text and indication flag.
 * Taps are only reported through the callbacks; whether the row is expanded and which list is open
 * come from the caller's state.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient

/**
 * The craft screen's menu: the button of the open list ([currentScreen]), and while
 * [isButtonsExpanded] the buttons of the other two beside it. A button shows its count
 * (the alarm text) when there is one, and a red dot when it is marked.
 */
@Composable
fun CraftAnimButtonsBlock(
    modifier: Modifier,
    currentScreen: CraftScreenTypeEnum,
    craftIconAlarmText: String,
    stashIconAlarmText: String,
    progressIconAlarmText: String,
    isButtonsExpanded: Boolean,
    isWithIndicationCraft: Boolean,
    isWithIndicationStash: Boolean,
    onButtonCraftClick: () -> Unit,
    onButtonStashClick: () -> Unit,
    onButtonProgressClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
    ) {
        // entries keeps the enum's declaration order, so expanded buttons always appear in that
        // order whichever list is open. Collapsed with currentScreen STASH, the filter leaves only
        // STASH; expanded, it leaves all three, with STASH drawn active.
        CraftScreenTypeEnum.entries
            .filter { isButtonsExpanded || it == currentScreen }
            .forEach { screen ->
                when (screen) {
                    CraftScreenTypeEnum.CRAFT -> MenuButton(
                        stringResource(R.string.craft_recipes), craftIconAlarmText, isWithIndicationCraft,
                        screen == currentScreen, onButtonCraftClick
                    )
                    CraftScreenTypeEnum.STASH -> MenuButton(
                        stringResource(R.string.craft_storage), stashIconAlarmText, isWithIndicationStash,
                        screen == currentScreen, onButtonStashClick
                    )
                    // The queue button never gets the red dot because its flag is fixed to false;
                    // only its count can mark it.
                    CraftScreenTypeEnum.PROGRESS -> MenuButton(
                        stringResource(R.string.craft_queue), progressIconAlarmText, false,
                        screen == currentScreen, onButtonProgressClick
                    )
                }
            }
    }
}

/**
 * A Box stacks the dot over the button, so it can sit on the top-right corner without taking room
 * in the row.
 */
@Composable
private fun MenuButton(text: String, alarmText: String, isWithIndication: Boolean, isOpen: Boolean, onClick: () -> Unit) {
    Box {
        ButtonGrayGradient(
            modifier = Modifier.height(dimensionResource(R.dimen._18wdp)),
            isActive = isOpen,
            onClick = onClick
        ) {
            Row(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._6wdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = text, style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp))
                // An empty alarm text means there is no count, so no badge is drawn; a text such
                // as "2" appears on an accent chip in black bold type.
                if (alarmText.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen._4wdp))
                            .background(colorResource(R.color.accent), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
                            .padding(horizontal = dimensionResource(R.dimen._3wdp)),
                        text = alarmText,
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp, Color.Black)
                    )
                }
            }
        }
        // Drawn after the button, so the 6wdp dot lies on top of it.
        if (isWithIndication) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(dimensionResource(R.dimen._6wdp))
                    .background(Color.Red, CircleShape)
            )
        }
    }
}
