/*
 * Holds one composable lambda that draws the close icon at the painter's own size, with no
 * padding, size or content description.
 */
package com.norvavex.bronline.game.ui.activetask

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

internal object HintRightWithButtonBlockKt {
    val hintRightCloseIcon = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_close_rounded),
            contentDescription = null
        )
    }
}
