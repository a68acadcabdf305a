/*
 * Keeps one composable lambda, created once in this object, that draws the info drawable as a
 * decorative image.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

internal object `ComposableSingletons$CasesSprayScaleBlockKt` {

    // Info icon filling its container, inset by a small padding
    val infoIcon: @Composable () -> Unit = @Composable {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it. Padding comes after fillMaxSize, so the inset is taken from inside the full
        // container area.
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen._5wdp))
        )
    }
}
