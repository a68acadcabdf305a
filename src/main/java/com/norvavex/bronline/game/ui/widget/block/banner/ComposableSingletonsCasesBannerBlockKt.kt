/*
 * Holds one shared composable lambda that draws the rounded close icon in white, with a null
 * content description.
 */
package com.norvavex.bronline.game.ui.widget.block.banner

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

internal object ComposableSingletonsCasesBannerBlockKt {
  /**
   * Stored once in the object, so every use gets the same lambda instance.
   */
  val lambda_1164085824: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_close_rounded), null, tint = Color.White)
  }
}
