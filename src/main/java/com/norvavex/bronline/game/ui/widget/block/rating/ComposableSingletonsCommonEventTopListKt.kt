/*
 * Provides a stored composable that draws a square red back button, sized by the _42wdp dimension,
 * with only its bottom-end corner rounded by _11wdp and a white left-arrow icon centred inside.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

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
import androidx.compose.ui.unit.dp

import com.norvavex.bronline.R

internal object `ComposableSingletons$CommonEventTopListKt` {
    /**
     * Clip comes before background so the red fill is cut to the rounded shape; swapping the two
     * would paint the full square.
     */
    val backButton: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen._42wdp))
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = dimensionResource(id = R.dimen._11wdp),
                        bottomStart = 0.dp
                    )
                )
                .background(color = colorResource(id = R.color.red)),
            contentAlignment = Alignment.Center
        ) {
            // Tint White recolours the drawable regardless of its own colours, and the null
            // contentDescription gives the icon no spoken label, so the button has none from this
            // icon.
            Icon(
                modifier = Modifier.size(dimensionResource(id = R.dimen._23wdp)),
                painter = painterResource(id = R.drawable.ic_long_arrow_left),
                contentDescription = null,
                tint = Color.White,
            )
        }
    }
}
