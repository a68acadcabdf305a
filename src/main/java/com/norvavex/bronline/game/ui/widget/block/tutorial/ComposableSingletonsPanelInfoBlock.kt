/*
 * Holds two composable lambdas as object-level values, so each is created once and every caller
 * shares the same instance: a white rounded close icon and an empty spacer box.
 */
package com.norvavex.bronline.game.ui.widget.block.tutorial

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

// Shared composable lambdas used by PanelInfoBlock
object `ComposableSingletons$PanelInfoBlockKt` {
    internal val closeIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(894020680, false, @Composable {
        // The null contentDescription makes accessibility services treat the icon as decorative.
        Icon(
            painter = painterResource(R.drawable.ic_close_rounded),
            contentDescription = null,
            tint = Color.White
        )
    }) as Function2<Composer, Int, Unit>

    internal val panelSpace: Function2<Composer, Int, Unit> = composableLambdaInstance(-1698104830, false, @Composable {
        // Draws nothing and only takes up space: 90% of the parent's maximum height, so 900 px of
        // a 1000 px constraint, at full width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
        )
    }) as Function2<Composer, Int, Unit>
}
