/*
 * Stores a composable that layers a badge image with two translucent diagonal strips drawn across
 * it. The lambda emits three siblings without a container of its own, so their placement and
 * stacking come from the layout scope the caller invokes it in.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

internal object `ComposableSingletons$CommonRatingItemKt` {
    /**
     * The image fills the space minus _2wdp padding on every side and is scaled with Fit to keep
     * its aspect ratio. Each strip is rotated -45 degrees before its offset, so the offset moves
     * it inside the rotated layer, across the strip rather than straight up. The second strip is
     * scaled by 1.35 before rotating, which lengthens and thickens it.
     */
    val rankBadgeBackground: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_bays),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(all = dimensionResource(id = R.dimen._2wdp)),
            contentScale = ContentScale.Fit
        )
        Box(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen._6wdp))
                .width(dimensionResource(id = R.dimen._35wdp))
                .rotate(degrees = -45f)
                .offset(y = -dimensionResource(id = R.dimen._10wdp))
                .background(colorResource(id = R.color.white_25))
        )
        Box(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen._2wdp))
                .width(dimensionResource(id = R.dimen._35wdp))
                .scale(scale = 1.35f)
                .rotate(degrees = -45f)
                .offset(y = -dimensionResource(id = R.dimen._2wdp))
                .background(colorResource(id = R.color.white_25))
        )
    }
}
