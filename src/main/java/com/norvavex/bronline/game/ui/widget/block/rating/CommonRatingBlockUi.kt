/*
 * Stacks a scrolling list of rating rows above a fixed-height update button. The list takes the
 * column's leftover height through weight(1f), so the button stays visible under it however many
 * items there are. Each row is highlighted by comparing its rankId with myRank.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * A rating list ([items], the player's place [myRank] highlighted) with the "Update" button under
 * it ([onUpdateClick]).
 */
@Composable
fun CommonRatingBlock(
    modifier: Modifier = Modifier,
    items: List<CommonRatingModel>,
    myRank: Int = 0,
    onUpdateClick: () -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._3wdp))
        ) {
            // rankId is the list key, so it must be unique within items, because LazyColumn
            // rejects duplicate keys. With the default myRank of 0, a row is highlighted only if
            // some item has rankId 0.
            items(items, key = { it.rankId }) { item ->
                CommonRatingItem(item = item, isMine = item.rankId == myRank)
            }
        }
        ClickAnimateBlock(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen._8wdp))
                .height(dimensionResource(R.dimen._30wdp)),
            onClick = onUpdateClick,
            content = `ComposableSingletons$CommonRatingBlockKt`.updateButton
        )
    }
}
