/*
 * Holds a stored composable lambda that draws a full-size box with a level caption near the top
 * and a bold label in the middle, both text styles using an 8f blur radius.
 */
package com.norvavex.bronline.game.ui.widget.block.item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

internal object `ComposableSingletons$CommonCategoryItemKt` {
    /**
     * Both Text children set their own align, so the box's TopStart content alignment only applies
     * to children without one.
     */
    val previewContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Formats the level string with the constant 1 and pushes it down from the top edge by
            // the _15wdp dimension.
            Text(
                text = stringResource(id = R.string.holiday_events_level_with_value, 1),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = dimensionResource(id = R.dimen._15wdp)),
                style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wdp, blurRadius = 8f)
            )
            Text(
                text = "buttonName",
                modifier = Modifier.align(Alignment.Center),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wdp, blurRadius = 8f)
            )
        }
    }
}
