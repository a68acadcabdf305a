/*
 * Draws the marketplace tabs from a list of MarketplaceTab, each with its icon, name and an
 * optional yellow notice dot. Tapping a tab only passes it up through onTabClick. Selection and
 * notices come from the tab objects themselves. isEnabled blocks taps on every tab, while
 * isHintsOpened only changes how visible the row is.
 */
package com.norvavex.bronline.game.ui.marketplace.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The tabs in a row: the selected one on red, a yellow dot on a tab with news. While the hints
 * show, the row is dimmed.
 */
@Composable
fun MarketplaceTabsBlock(
    modifier: Modifier,
    tabs: List<MarketplaceTab>,
    isEnabled: Boolean,
    isHintsOpened: Boolean,
    onTabClick: (MarketplaceTab) -> Unit
) {
    // Dimming with alpha does not block taps. Taps are governed only by isEnabled and each tab's
    // selection.
    Row(
        modifier = modifier.alpha(if (isHintsOpened) 0.4f else 1f),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
    ) {
        // A tab can be tapped only while the row is enabled and the tab is not already selected,
        // so re-tapping the current tab sends nothing.
        tabs.forEach { tab ->
            ClickAnimateBlock(enabled = isEnabled && !tab.isSelected, onClick = { onTabClick(tab) }) {
                Row(
                    modifier = Modifier
                        .background(
                            colorResource(if (tab.isSelected) R.color.red else R.color.black_gray_blue),
                            RoundedCornerShape(dimensionResource(R.dimen._3wdp))
                        )
                        .padding(horizontal = dimensionResource(R.dimen._8wdp), vertical = dimensionResource(R.dimen._5wdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // tab.titleIcon is used as a drawable resource id. The icon has no content
                    // description, so the tab's name is the only label.
                    Image(
                        painter = painterResource(tab.titleIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._5wdp))
                            .size(dimensionResource(R.dimen._14wdp))
                    )
                    Text(text = tab.tabName, style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp))
                    // The dot is added after the name only for tabs flagged with isNotifyWarning.
                    if (tab.isNotifyWarning) {
                        Box(
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen._5wdp))
                                .size(dimensionResource(R.dimen._8wdp))
                                .background(colorResource(R.color.yellow), CircleShape)
                        )
                    }
                }
            }
        }
    }
}
