/*
 * Draws one ingredient cell as a column: a rounded 32wdp gray tile with an accent info mark in its
 * top-right corner, and the piece count underneath. The whole cell reports taps with its
 * ingredient attached, and the mark is hidden while the caller says a tooltip is showing.
 */
package com.norvavex.bronline.game.ui.craft

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * One ingredient of the selected recipe: its picture and the pieces it takes. A tap on it asks for
 * its tooltip ([onItemClick]); the info mark shows while no tooltip does.
 */
@Composable
fun IngredientItem(
    modifier: Modifier = Modifier,
    ingredient: CraftElement,
    isNeedShowTooltip: Boolean,
    onItemClick: (CraftElement) -> Unit
) {
    // noRippleClickable wraps both the tile and the count, so a tap on either passes this same
    // ingredient to onItemClick with no ripple.
    Column(
        modifier = modifier.noRippleClickable { onItemClick(ingredient) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._32wdp))
                .background(colorResource(R.color.gray_blue), RoundedCornerShape(dimensionResource(R.dimen._6wdp))),
            contentAlignment = Alignment.TopEnd
        ) {
            // While isNeedShowTooltip is true the tile is drawn empty; contentAlignment TopEnd
            // pins the mark to the corner when it shows.
            if (!isNeedShowTooltip) {
                Icon(
                    modifier = Modifier.size(dimensionResource(R.dimen._10wdp)),
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    tint = colorResource(R.color.accent)
                )
            }
        }
        // A count of 3 is shown as "x3".
        Text(
            text = "x${ingredient.count}",
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp)
        )
    }
}
