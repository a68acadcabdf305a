/*
 * Holds a single shared composable lambda that draws a decorative shine image for the marketplace
 * last-purchase card.
 */
package com.norvavex.bronline.game.ui.marketplace.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

@Suppress("LocalVariableName", "PrivatePropertyName")
internal object `ComposableSingletons$MarketplaceLastPurchaseCardKt` {
    /**
     * The image fills its parent, but ContentScale.Inside only scales the drawable down, never up,
     * so a large slot does not blur it.
     */
    val shine: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_shining),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Inside,
        )
    }
}
