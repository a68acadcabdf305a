/*
 * Keeps two composable lambdas as object-level singletons created once by
 * composableLambdaInstance. One is a white close icon. The other is a preview layout that centers
 * BlackPassLastChanceContent in a full-size Box and feeds it a fixed sample list.
 */
package com.norvavex.bronline.game.ui.blackpass.lastchance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.blackpass.data.BPLastChanceItemModel

internal object `ComposableSingletons$BlackPassLastChanceUIKt` {
  @Suppress("UNCHECKED_CAST")
  internal val closeIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(-1859396366, false, @Composable {
    // A null content description marks the icon as decorative, and the tint paints it white
    // whatever colors the drawable has.
    Icon(painterResource(id = R.drawable.ic_close_rounded), null, Modifier.size(dimensionResource(id = R.dimen._20wdp)), tint=Color.White)
  }
  ) as Function2<Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val contentPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(-157582642, false, @Composable {
    Box(Modifier.fillMaxSize(), contentAlignment=Alignment.Center) {
      // Five sample items share the value 250 in the third argument; isResizable is set to true on
      // the first, third and fifth, and dimenRes steps from _05wdp through _30wdp.
      val lastChanceItems: List<BPLastChanceItemModel> = listOf(BPLastChanceItemModel("1", 1, 250, isResizable=true, R.dimen._05wdp),
          BPLastChanceItemModel("5", 5, 250, dimenRes=R.dimen._10wdp),
          BPLastChanceItemModel("10", 10, 250, isResizable=true, R.dimen._10wdp),
          BPLastChanceItemModel("35", 35, 250, dimenRes=R.dimen._20wdp),
          BPLastChanceItemModel("70", 70, 250, isResizable=true, R.dimen._30wdp))
      // remember keeps one empty handler instance across recompositions, and both Int arguments
      // are ignored, so taps in the preview do nothing.
      BlackPassLastChanceContent(lastChanceItems, onItemClick=remember { { _: Int, _: Int -> } })
    }
  }
  ) as Function2<Composer, Int, Unit>
}
