/*
 * Keeps one composable lambda for a red tile holding a centred white left-pointing arrow, and
 * returns that stored instance from its getter. Only the tile's bottom-end corner is rounded,
 * while the other three stay square.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

object `ComposableSingletons$UpgradeObjectEventLevelPrizesUiKt` {
    /**
     * Clip comes before background, so the red fill follows the rounded corner; with the order
     * reversed, the fill would paint the full square beneath the clip.
     */
    private var backArrowBox: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._32sdp))
                .clip(RoundedCornerShape(bottomEnd = dimensionResource(R.dimen._10sdp)))
                .background(colorResource(R.color.red)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_long_arrow_left),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._18sdp)),
                tint = Color.White
            )
        }
    }

    fun getBackArrowBox(): @Composable () -> Unit {
        return backArrowBox
    }
}
