/*
 * Holds one composable lambda that draws a small "hot selling" badge: string-resource text on a
 * red rounded background. It is created once through composableLambdaInstance as an object-level
 * value, so callers share a single instance.
 */
package com.norvavex.bronline.game.ui.blackpass.lastchance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

internal object `ComposableSingletons$BPLastChanceItemKt` {
  /**
   * The lambda is cast to Function2<Composer, Int, Unit>, the shape a composable content slot
   * takes, and the suppression silences that unchecked cast warning.
   */
  @Suppress("UNCHECKED_CAST")
  internal val hotSellingLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(-354695926, false, @Composable {
    // Background comes before padding in the modifier chain, so the red fill also covers the
    // padded area; reversing the order would shrink the fill to the bare text bounds.
    Text(stringResource(id = R.string.donate_tile_hot_selling),
        Modifier.background(colorResource(id = R.color.red), RoundedCornerShape(dimensionResource(id = R.dimen._05wdp)))
            .padding(horizontal=dimensionResource(id = R.dimen._8wdp), vertical=dimensionResource(id = R.dimen._1wdp)),
        style=TypographyStyle.montserratSemiBoldCustomSp(dimenId=R.dimen._9wdp, offset=Offset.Zero, blurRadius=0f))
  }
  ) as Function2<Composer, Int, Unit>
}
