/*
 * Holds three composable lambdas for the main event screen: a full-screen near-opaque black
 * surface, the empty content that surface wraps, and a close button made of a box rounded only at
 * its bottom-start corner with a white cross inside. Each getter returns its stored lambda, so
 * repeated calls yield the same instance. The dimming surface reads the empty content lambda when
 * it runs and passes it as the Surface content, so the surface draws nothing but its colour.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

object `ComposableSingletons$UpgradeObjectEventMainKt` {
    // Empty content of the dimming surface
    private var emptySurfaceContent: @Composable () -> Unit = {}

    private var dimmingSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(R.color.total_black_90),
            content = emptySurfaceContent
        )
    }

    /**
     * The shape is given only to background, which draws the tinted fill but does not clip, so the
     * cross icon is not confined by the rounded corner.
     */
    private var closeButtonBox: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._43wdp))
                .background(
                    colorResource(R.color.black_gray_blue_30),
                    RoundedCornerShape(bottomStart = dimensionResource(R.dimen._9wdp))
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close_old),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._20wdp)),
                tint = colorResource(R.color.white)
            )
        }
    }

    fun getDimmingSurface(): @Composable () -> Unit {
        return dimmingSurface
    }

    fun getEmptySurfaceContent(): @Composable () -> Unit {
        return emptySurfaceContent
    }

    fun getCloseButtonBox(): @Composable () -> Unit {
        return closeButtonBox
    }
}
