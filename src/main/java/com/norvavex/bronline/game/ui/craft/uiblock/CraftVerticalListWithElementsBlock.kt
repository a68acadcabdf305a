/*
 * Renders the scrolling list used by every craft screen mode; the mode in currentScreen decides
 * what each row shows. The outer column puts the lazy list above an optional action button. Each
 * row is drawn by ElementRow, which reports taps to selectElement. Only in PROGRESS does a row
 * show a cross, whose tap goes to isNeedToDeleteElement. Selection is not held here: a row is
 * highlighted from its element's isSelected, so the highlight changes only when the caller passes
 * an updated list.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient

/**
 * The open list: a row per recipe (with the level it needs) or product (with its pieces, and in the
 * queue its time left or "finished" and a cross that takes it out, [isNeedToDeleteElement]). A tap
 * selects the row ([selectElement]). Under the list, after a line, the button [buttonWithLineText]
 * ([getOrAddElementForStorage]) when it has a text.
 */
@Composable
fun CraftVerticalListWithElementsBlock(
    modifier: Modifier,
    currentScreen: CraftScreenTypeEnum,
    listOfCrafts: List<CraftElement>,
    selectElement: (CraftElement) -> Unit,
    buttonWithLineText: String,
    getOrAddElementForStorage: () -> Unit,
    isNeedToDeleteElement: (CraftElement) -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))) {
        // Weight 1f gives the list all the height left after the button, so the button stays at
        // the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp))
        ) {
            // Every element of listOfCrafts gets one row, in list order.
            items(listOfCrafts) { element ->
                ElementRow(currentScreen, element, selectElement, isNeedToDeleteElement)
            }
        }
        // An empty text removes the divider as well as the button, and the list then takes the
        // full height.
        if (buttonWithLineText.isNotEmpty()) {
            HorizontalDivider(thickness = dimensionResource(R.dimen._1wdp), color = colorResource(R.color.light_gray_blue_25))
            ButtonGrayGradient(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._28wdp)),
                onClick = getOrAddElementForStorage
            ) {
                Text(text = buttonWithLineText, style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp))
            }
        }
    }
}

/**
 * Draws one 40wdp row: an icon square, the name, a detail line chosen by screen mode and, in
 * PROGRESS, a remove cross.
 */
@Composable
private fun ElementRow(
    currentScreen: CraftScreenTypeEnum,
    element: CraftElement,
    selectElement: (CraftElement) -> Unit,
    isNeedToDeleteElement: (CraftElement) -> Unit
) {
    // One shape with 4wdp corners is used for both the row and its icon square.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._4wdp))
    // Click and background come before the padding, so the whole row, margins included, reacts to
    // a tap. The selected element's row is drawn in gray_blue instead of black_gray_blue_2.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen._40wdp))
            .background(colorResource(if (element.isSelected) R.color.gray_blue else R.color.black_gray_blue_2), shape)
            .noRippleClickable { selectElement(element) }
            .padding(horizontal = dimensionResource(R.dimen._6wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 28wdp square filled with the libraries colour; no image of the element is drawn in it.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._28wdp))
                .background(colorResource(R.color.libraries), shape)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = dimensionResource(R.dimen._8wdp))
        ) {
            Text(text = element.name, style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp))
            // The branches are checked in order, so the timeLeft == 0 case must stay ahead of the
            // general PROGRESS case or it would never be reached. For example, in PROGRESS with
            // count 3 and timeLeft 0, the row shows the green finished text with 3. A non-zero
            // timeLeft gives the time-left text with 3 and the duration formatted for the current
            // locale. Any mode other than CRAFT and PROGRESS falls through to the pieces count.
            val (detail, color) = when {
                currentScreen == CraftScreenTypeEnum.CRAFT ->
                    stringResource(R.string.craft_level, element.level) to colorResource(R.color.white_40)
                currentScreen == CraftScreenTypeEnum.PROGRESS && element.timeLeft == 0 ->
                    stringResource(R.string.craft_finished, element.count) to colorResource(R.color.green)
                currentScreen == CraftScreenTypeEnum.PROGRESS -> stringResource(
                    R.string.craft_time_left, element.count,
                    element.timeLeft.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(Locale.current)
                ) to colorResource(R.color.white_40)
                else -> stringResource(R.string.craft_pieces, element.count) to colorResource(R.color.white_40)
            }
            // The colour comes from the same branch as the text, so only the finished state is
            // green.
            Text(text = detail, style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, color))
        }
        // Only rows in PROGRESS get the cross.
        if (currentScreen == CraftScreenTypeEnum.PROGRESS) {
            ClickAnimateBlock(
                modifier = Modifier.size(dimensionResource(R.dimen._18wdp)),
                onClick = { isNeedToDeleteElement(element) }
            ) {
                // White close icon without a content description.
                Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null, tint = Color.White)
            }
        }
    }
}
