/*
 * Holds three composable lambdas that each draw one icon from a drawable resource, for like, close
 * and dislike, without accessibility labels.
 */
package com.norvavex.bronline.game.ui.rateapp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

// Shared icon content lambdas used by the rate-app screen.
object `ComposableSingletons$RateAppGuiKt` {

    /**
     * Like and dislike fill 65% of the space they are given, so a 40dp slot shows a 26dp icon.
     */
    internal var likeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_like),
            tint = Color.White,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(fraction = 0.65f)
        )
    }
        /**
         * The private setter means only this object can swap the lambda; other code just reads it.
         */
        private set

    /**
     * Close takes its white from a color resource and has no modifier, so Icon's default size
     * applies.
     */
    internal var closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_rounded),
            tint = colorResource(id = R.color.white),
            contentDescription = null
        )
    }
        private set

    internal var dislikeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_dislike),
            tint = Color.White,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(fraction = 0.65f)
        )
    }
        private set
}
