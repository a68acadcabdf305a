/*
 * Holds one stored composable that draws the search-button drawable as a 14wdp square decorative
 * image, with no tint of its own.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

internal val lambda1634960704: @Composable () -> Unit = @Composable {
    Image(
        modifier = Modifier.size(size = dimensionResource(id = R.dimen._14wdp)),
        painter = painterResource(id = R.drawable.ic_button_search),
        contentDescription = null
    )
}
