/*
 * Places the back button and the rating block side by side in a Row aligned to the top, so the
 * button stays at the top-start however tall the rating grows. The items, myRank and onUpdateClick
 * parameters pass unchanged to CommonRatingBlock.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * An event's top list: the red back button ([onBackClick]) at the top-start, then the rating
 * with its "Update" button.
 */
@Composable
fun CommonEventTopList(
    modifier: Modifier = Modifier,
    items: List<CommonRatingModel>,
    myRank: Int = 0,
    onBackClick: () -> Unit,
    onUpdateClick: () -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        ClickAnimateBlock(
            onClick = onBackClick,
            content = `ComposableSingletons$CommonEventTopListKt`.backButton
        )
        // weight(1f) gives the rating all the width left after the back button, and fillMaxHeight
        // lets its list use the row's full height.
        CommonRatingBlock(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(dimensionResource(R.dimen._10wdp)),
            items = items,
            myRank = myRank,
            onUpdateClick = onUpdateClick
        )
    }
}
