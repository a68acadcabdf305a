/*
 * Holds one composable lambda, a dim translucent cut-corner box with a centred white lock icon,
 * and returns that same stored instance from its getter. The lambda reads only resources, so it
 * depends on no caller state and looks the same wherever it is placed.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

object `ComposableSingletons$UpgradeObjectEventButtonKt` {
    // Dimmed cut-corner box with a lock icon shown over a locked button
    private var lockedIconBox: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen._35wdp))
                .height(dimensionResource(R.dimen._39wdp))
                .padding(bottom = dimensionResource(R.dimen._1wdp))
                .background(
                    colorResource(R.color.total_black_50),
                    CutCornerShape(dimensionResource(R.dimen._3wdp))
                ),
            contentAlignment = Alignment.Center
        ) {
            // Padding comes before background in the modifier chain, so the dim fill stops short
            // of the box's bottom edge by the padding amount, and the icon is centred within that
            // padded area rather than the full box height.
            Icon(
                painter = painterResource(R.drawable.ic_lock_close_fill),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen._15wdp))
                    .height(dimensionResource(R.dimen._18wdp)),
                tint = Color.White
            )
        }
    }

    fun getLockedIconBox(): @Composable () -> Unit {
        return lockedIconBox
    }
}
