/*
 * Builds the panel in one Box: panelSpace first, then the text pinned to the top-start, then the
 * close button pinned to the top-end. Later children draw over earlier ones. The two shared pieces
 * are cast to composable lambdas with no parameters before use.
 */
package com.norvavex.bronline.game.ui.widget.block.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * An info panel: [text] on a dark plate that takes 90% of the given height, with the close "x"
 * ([onCloseClick]) at its top-end corner.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PanelInfoBlock(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    onCloseClick: () -> Unit
) {
    // These casts are unchecked, hence the suppression at the function; they hold only while both
    // values are parameterless composable lambdas.
    val closeIcon = `ComposableSingletons$PanelInfoBlockKt`.closeIcon as @Composable () -> Unit
    val panelSpace = `ComposableSingletons$PanelInfoBlockKt`.panelSpace as @Composable () -> Unit
    Box(
        modifier = modifier.background(
            colorResource(R.color.total_black_90),
            RoundedCornerShape(dimensionResource(R.dimen._5wdp))
        )
    ) {
        // Called first inside the Box, so the text and the close button lie above whatever it
        // draws.
        panelSpace()
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(dimensionResource(R.dimen._16wdp)),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp)
        )
        // The close button is the last child, so where it overlaps the text it is drawn above it
        // and receives the touch.
        IconButton(
            onClick = onCloseClick,
            modifier = Modifier.align(Alignment.TopEnd),
            content = closeIcon
        )
    }
}
