/*
 * Keeps four composable lambdas that draw small fixed icons or nothing. Each is created once and
 * handed out through a getter, so callers reuse the same instance instead of building a new
 * lambda. Sizes come from dimension resources, and tints come from a color resource or constant
 * white.
 */
package com.norvavex.bronline.game.ui.bprewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

/** Shared composable lambdas used by the BP rewards main screen. */
object `ComposableSingletons$BpRewardsMainUIKt` {
    /**
     * Draws a square chest image sized by _15wdp. A null content description leaves it out of
     * accessibility announcements.
     */
    internal val chestIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_treasure_chest),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(id = R.dimen._15wdp))
        )
    }
    /**
     * Draws nothing, for slots that require a composable when no content is wanted.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }
    /**
     * Private, so other code reaches it only through getCloseIcon.
     */
    private val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_new),
            contentDescription = null,
            tint = colorResource(id = R.color.white),
            modifier = Modifier.size(size = dimensionResource(id = R.dimen._14wdp))
        )
    }
    /**
     * Width and height come from two separate dimensions, so the box is not square.
     */
    internal val infoIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen._7wdp))
                .height(dimensionResource(id = R.dimen._13wdp)),
            tint = Color.White
        )
    }

    /**
     * Every call returns the same stored lambda.
     */
    fun getChestIcon(): @Composable () -> Unit {
        return chestIcon
    }

    fun getEmptyContent(): @Composable () -> Unit {
        return emptyContent
    }

    fun getCloseIcon(): @Composable () -> Unit {
        return closeIcon
    }

    fun getInfoIcon(): @Composable () -> Unit {
        return infoIcon
    }
}
