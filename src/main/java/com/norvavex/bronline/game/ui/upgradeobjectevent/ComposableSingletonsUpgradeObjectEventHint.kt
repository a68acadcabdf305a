/*
 * Stores one composable lambda that draws a white rounded close icon, shifted right and upward by
 * a negative y offset, and returns that same lambda from its getter.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

object `ComposableSingletons$UpgradeObjectEventHintKt` {
    /**
     * Offset moves only where the icon is drawn, not its layout slot, so neighbouring content is
     * still measured as if the icon were unshifted.
     */
    private var closeHintIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = null,
            modifier = Modifier.offset(
                x = dimensionResource(R.dimen._5wdp),
                y = -dimensionResource(R.dimen._15wdp)
            ),
            tint = Color.White
        )
    }

    fun getCloseHintIcon(): @Composable () -> Unit {
        return closeHintIcon
    }
}
