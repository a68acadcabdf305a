/*
 * Shows a full-screen dark layer with a centred panel and a back control pinned to the top-start
 * corner above it. The panel holds a title from the event strings and a scrolling list that pairs
 * each prize text with a level number. The caller passes the prizes in level order, and only the
 * list position decides each label, so reordering the list changes which level a prize is shown
 * under.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventStrings
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The prizes of the object's levels, one row per level from level 1, with the back arrow
 * ([onBackClick]) at the top start corner.
 */
@Composable
internal fun UpgradeObjectEventLevelPrizesUi(
    levelPrizes: List<String>,
    upgradeObjectStrings: UpgradeObjectEventStrings,
    onBackClick: () -> Unit
) {
    // The later child of a Box is drawn on top, so the back control placed last lies above the
    // panel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.total_black_90))
    ) {
        // Centred on the screen with a fixed _360wdp width, so the panel does not grow with its
        // texts.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(dimensionResource(R.dimen._360wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(upgradeObjectStrings.levelPrizesTitle),
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._10wdp)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._17wsp)
            )
            // The height is capped at _240wdp. A shorter list takes only its own height, and a
            // longer one scrolls inside the cap. An empty list shows no rows, only the title.
            LazyColumn(modifier = Modifier.heightIn(max = dimensionResource(R.dimen._240wdp))) {
                itemsIndexed(levelPrizes) { index, prize ->
                    Row(modifier = Modifier.padding(vertical = dimensionResource(R.dimen._3wdp))) {
                        // index is zero-based, so index + 1 fills the level format. The first
                        // prize (index 0) is labelled level 1 and the fifth (index 4) level 5. The
                        // fixed _70wdp width lines the prize texts up in one column.
                        Text(
                            text = stringResource(R.string.common_level_dot_with_value, index + 1),
                            modifier = Modifier.width(dimensionResource(R.dimen._70wdp)),
                            style = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp, color = colorResource(R.color.yellow))
                        )
                        Text(text = prize, style = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp))
                    }
                }
            }
        }
        // Composed after the panel, so it stays above it and takes taps where the two overlap.
        // onBackClick runs on each tap the block accepts.
        ClickAnimateBlock(
            modifier = Modifier.align(Alignment.TopStart),
            onClick = onBackClick,
            content = `ComposableSingletons$UpgradeObjectEventLevelPrizesUiKt`.getBackArrowBox()
        )
    }
}
