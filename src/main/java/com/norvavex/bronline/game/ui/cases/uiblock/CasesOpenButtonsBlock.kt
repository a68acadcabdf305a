/*
 * Stacks the current reward's name above a row of two open buttons, one for a single case and one
 * for many, each drawn by the private RowScope OpenButton. The caller supplies the animation
 * values: the width weights that split the row between the buttons, their alphas and the name's
 * fade. The code here only maps those values onto modifiers. Each button's type picks one of two
 * background colours. A non-null sale value switches a button from a plain price to the percent,
 * the struck-out price and the sale price, and the click reports whether that sale value was
 * present.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The shown reward's name ([rewardName] in [rewardTitleColorRarity], faded in by
 * [rewardNameVisibilityProgress]) over the two open buttons: one case on the left, many on the
 * right, sharing the width by their progress and faded by their alpha. A button of type 1 has the
 * first background colour, of type 2 (a sale) the second; on a sale it shows its percent, the
 * struck-out price and the price after the sale. The buttons answer only while
 * [invisibleButtonEnable] is on, with whether the sale applies.
 */
@Composable
fun CasesOpenButtonsBlock(
    modifier: Modifier = Modifier,
    rewardName: String,
    @ColorRes rewardTitleColorRarity: Int,
    @ColorRes typeBtnOneLeftColorBackgroundRes: Int,
    @ColorRes typeBtnOneRightColorBackgroundRes: Int,
    priceBtnLeftOne: String,
    priceBtnLeftTen: String,
    leftEndIconSale: Int?,
    rightEndIconSale: Int?,
    leftSaleText: String,
    rightSaleText: String,
    leftWidthProgress: Float,
    rightWidthProgress: Float,
    leftAbsoluteAlpha: Float,
    rightAbsoluteAlpha: Float,
    typeOpenOneCaseButton: Int,
    typeOpenTenCaseButton: Int,
    rewardNameVisibilityProgress: Float,
    invisibleButtonEnable: Boolean,
    onOpenOneCase: (Boolean) -> Unit,
    onOpenTenCase: (Boolean) -> Unit
) {
    // Index 0 holds the colour for type 1, and index 1 the colour for type 2.
    val typeColors = listOf(typeBtnOneLeftColorBackgroundRes, typeBtnOneRightColorBackgroundRes)
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = rewardName,
            modifier = Modifier.alpha(rewardNameVisibilityProgress),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, color = colorResource(rewardTitleColorRarity))
        )
        // The row has a fixed width and takes the column's leftover height through weight(1f), so
        // the name above keeps its natural height.
        Row(
            modifier = Modifier.width(dimensionResource(R.dimen._500wdp)).weight(1f),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
        ) {
            // The type is shifted to a zero base and clamped, so type 1 maps to index 0 and type 2
            // to index 1. Any other value falls back to the nearer end instead of throwing: 0
            // becomes -1 and is clamped to 0, and 5 becomes 4 and is clamped to 1.
            OpenButton(
                leftWidthProgress, leftAbsoluteAlpha, typeColors[(typeOpenOneCaseButton - 1).coerceIn(0, 1)],
                priceBtnLeftOne, leftEndIconSale, leftSaleText, invisibleButtonEnable, onOpenOneCase
            )
            // The right button shows priceBtnLeftTen as its regular price and rightSaleText as its
            // price after the sale.
            OpenButton(
                rightWidthProgress, rightAbsoluteAlpha, typeColors[(typeOpenTenCaseButton - 1).coerceIn(0, 1)],
                priceBtnLeftTen, rightEndIconSale, rightSaleText, invisibleButtonEnable, onOpenTenCase
            )
        }
    }
}

/**
 * Draws one open button. As a RowScope extension it can use weight, so its share of the row is
 * widthProgress divided by the sum of both weights; for example, weights 1f and 3f give a quarter
 * and three quarters. widthProgress must be above zero, because Compose rejects a zero or negative
 * weight.
 */
@Composable
private fun RowScope.OpenButton(
    widthProgress: Float,
    alpha: Float,
    @ColorRes colorRes: Int,
    price: String,
    sale: Int?,
    salePrice: String,
    isEnabled: Boolean,
    onClick: (Boolean) -> Unit
) {
    // The click passes sale != null, so the caller learns whether the sale price was the one
    // shown.
    ClickAnimateBlock(
        modifier = Modifier.weight(widthProgress).alpha(alpha),
        enabled = isEnabled,
        onClick = { onClick(sale != null) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(colorRes), RoundedCornerShape(dimensionResource(R.dimen._3wdp))),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp), Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a sale, only the regular price appears, at the larger size. With a sale, the
            // regular price shrinks, fades to 40 % white and is struck through, and the yellow
            // percent and the sale price follow it.
            if (sale == null) {
                Text(text = price, style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp))
            } else {
                Text(
                    text = price,
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._8wsp, color = colorResource(R.color.white_40))
                        .copy(textDecoration = TextDecoration.LineThrough)
                )
                Text(
                    text = stringResource(R.string.cases_sale_percent, sale),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp, color = colorResource(R.color.yellow))
                )
                Text(text = salePrice, style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center))
            }
        }
    }
}
