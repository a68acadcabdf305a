/*
 * Draws a row of page buttons, one per entry of pagesToShow, in the order given. Each button's tap
 * reports its page number through onPageSelected. The button equal to currentPage is red and
 * cannot be tapped.
 */
package com.norvavex.bronline.game.ui.marketplace.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/** The page numbers to go to; the current page is on red. */
@Composable
fun MarketplacePaginator(
    modifier: Modifier,
    currentPage: Int,
    pagesToShow: List<Int>,
    onPageSelected: (Int) -> Unit
) {
    // spacedBy with CenterHorizontally keeps the buttons a fixed gap apart and centres the whole
    // group in the row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // pagesToShow is shown as given, without sorting or removing duplicates. A currentPage
        // that is not in the list leaves every button enabled and none red.
        pagesToShow.forEach { page ->
            ClickAnimateBlock(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(R.dimen._30wdp))
                    .background(
                        colorResource(if (page == currentPage) R.color.red else R.color.black_gray_blue),
                        RoundedCornerShape(dimensionResource(R.dimen._3wdp))
                    ),
                enabled = page != currentPage,
                onClick = { onPageSelected(page) }
            ) {
                Text(
                    text = page.toString(),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center)
                )
            }
        }
    }
}
