/*
 * Lists the servers' ranking in a height-capped scrolling column. A fixed header row comes first,
 * then one row per list entry with place, server and level in weighted columns.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem
import com.norvavex.bronline.game.theme.TypographyStyle

/** The servers' ranking: the header row, then one row per server. */
@Composable
internal fun UpgradeObjectEventTopServers(
    modifier: Modifier = Modifier,
    topServersList: List<UpgradeObjectEventTopListOfServersItem>
) {
    // The caller's modifier comes first and the _200wdp height cap is chained after it. Beyond
    // that height the list scrolls.
    LazyColumn(modifier = modifier.heightIn(max = dimensionResource(R.dimen._200wdp))) {
        item(content = `ComposableSingletons$UpgradeObjectEventTopServersKt`.getHeaderItem())
        // Rows follow list order and are keyed by position. An empty list leaves only the header.
        items(topServersList) { UpgradeObjectEventTopServersItem(it) }
    }
}

/** One row of the servers' ranking: place, server, level. */
@Composable
internal fun UpgradeObjectEventTopServersItem(item: UpgradeObjectEventTopListOfServersItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen._3wdp))
    ) {
        val style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
        // Weights 1 : 2 : 1.3 split the row into 4.3 shares: place gets about 23% of the width,
        // server about 47% and level about 30%.
        Text(text = item.place, modifier = Modifier.weight(1f), style = style)
        Text(text = item.server, modifier = Modifier.weight(2f), style = style)
        Text(text = item.level, modifier = Modifier.weight(1.3f), style = style)
    }
}
