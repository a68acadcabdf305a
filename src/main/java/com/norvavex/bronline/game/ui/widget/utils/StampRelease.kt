/*
 * Draws a small build stamp in the bottom-start corner of the space it is given: the build variant
 * followed by a fixed version text, inset by dimension resources.
 */
package com.norvavex.bronline.game.ui.widget.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.FigmaLargePreview
import com.norvavex.bronline.game.core.utils.buildVariantForStampRelease
import com.norvavex.bronline.game.theme.TypographyStyle

@Composable
@Stable
fun StampRelease() {
    // remember keeps the variant read on first composition, so the stamp text stays the same
    // across recompositions while this call remains in the composition.
    val buildVariant = remember { buildVariantForStampRelease }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(id = R.dimen._18wdp),
                bottom = dimensionResource(id = R.dimen._4wdp),
            ),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The variant comes first, then a space and the fixed literal suffix.
        Text(
            text = "$buildVariant 16.118.0(1624)[edf0c3f7]",
            style = TypographyStyle.montserratRegular7spOr5ssp(),
        )
    }
}

@FigmaLargePreview
@Composable
private fun PreviewStampRelease() {
    StampRelease()
}
