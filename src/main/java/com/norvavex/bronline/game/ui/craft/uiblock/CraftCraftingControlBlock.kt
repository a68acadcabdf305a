/*
 * Draws the panel under the selected element in one of two layouts, chosen by typeOfControlBlock.
 * Every shown value arrives already worked out by the caller: texts, colours, alphas and enabled
 * flags. The block itself only formats craftingTimer with the current locale and lays the values
 * out. Taps on −, + and the craft button go straight to the callbacks, and a note for someone
 * else's product is added under either layout.
 */
package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.craft.CONTROL_CRAFT
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient

/**
 * Under the selected element. For a recipe ([typeOfControlBlock] CONTROL_CRAFT): its weight,
 * price ([textMoneyColor]) and crafting time for the chosen pieces, the pieces with − and + (up to
 * [maxValueOfItems]), and the craft button ([onMainButtonClick], faded to [buttonAlpha]); a recipe
 * above the player's level shows that instead of the button. For a product: its pieces and time
 * left. Someone else's product says so.
 */
@Composable
fun CraftCraftingControlBlock(
    typeOfControlBlock: Int,
    selectedValueOfItem: Int,
    maxValueOfItems: Int,
    selectedWeight: String,
    craftingPrice: String,
    craftingTimer: Int,
    isEnabledMinus: Boolean,
    isEnabledPlus: Boolean,
    isLowLevel: Boolean,
    @ColorRes textMoneyColor: Int,
    @ColorRes textSelectedValueOfItemColor: Int,
    buttonAlpha: Float,
    textCurrentValueOfItems: Float,
    isSomeoneElseProduct: Boolean,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit,
    onMainButtonClick: () -> Unit
) {
    // Formatted once per recomposition with the current Compose locale; both the recipe row and
    // the product view use it.
    val time = craftingTimer.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(Locale.current)
    val small = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.white_40))
    Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))) {
        // Any type other than CONTROL_CRAFT gives the product view, showing its pieces and the
        // time left.
        if (typeOfControlBlock != CONTROL_CRAFT) {
            Text(text = stringResource(R.string.craft_pieces, selectedValueOfItem), style = small)
            // A timer of 0 means the product is done, so the ready text replaces the formatted
            // time.
            Text(
                text = if (craftingTimer == 0) stringResource(R.string.craft_ready) else time,
                style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp)
            )
        } else {
            // Weight and price arrive as finished strings; only the price is tinted, and the
            // caller sets that tint red when money is short.
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._16wdp))) {
                Text(text = selectedWeight, style = small)
                Text(
                    text = stringResource(R.string.craft_price, craftingPrice),
                    style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp, colorResource(textMoneyColor))
                )
                Text(text = time, style = small)
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))
            ) {
                StepButton("-", isEnabledMinus, onMinusClick)
                // Shows the selected pieces against the maximum, e.g. 3 and 10, through the
                // craft_pieces_of string. It is faded by textCurrentValueOfItems and tinted by
                // textSelectedValueOfItemColor.
                Text(
                    modifier = Modifier.alpha(textCurrentValueOfItems),
                    text = stringResource(R.string.craft_pieces_of, selectedValueOfItem, maxValueOfItems),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, colorResource(textSelectedValueOfItemColor))
                )
                StepButton("+", isEnabledPlus, onPlusClick)
                // For a recipe above the player's level, the red warning takes the craft button's
                // place, so no craft tap can be made.
                if (isLowLevel) {
                    Text(
                        text = stringResource(R.string.craft_low_level),
                        style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp, colorResource(R.color.red))
                    )
                } else {
                    // buttonAlpha only fades the button. The button takes no enabled flag, so
                    // onMainButtonClick runs on every tap either way.
                    ButtonGrayGradient(
                        modifier = Modifier
                            .alpha(buttonAlpha)
                            .width(dimensionResource(R.dimen._90wdp))
                            .height(dimensionResource(R.dimen._28wdp)),
                        onClick = onMainButtonClick
                    ) {
                        Text(text = stringResource(R.string.craft_make), style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp))
                    }
                }
            }
        }
        // Placed outside the if/else, so the note appears under either layout.
        if (isSomeoneElseProduct) {
            Text(text = stringResource(R.string.craft_someone_else_product), style = small)
        }
    }
}

/**
 * A disabled step button is faded to 0.4 and given isCanClick false, so both its look and its taps
 * follow isEnabled; for example, minus is disabled at 1 piece.
 */
@Composable
private fun StepButton(sign: String, isEnabled: Boolean, onClick: () -> Unit) {
    ButtonGrayGradient(
        modifier = Modifier
            .size(dimensionResource(R.dimen._24wdp))
            .alpha(if (isEnabled) 1f else 0.4f),
        isCanClick = isEnabled,
        onClick = onClick
    ) {
        Text(text = sign, style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp))
    }
}
