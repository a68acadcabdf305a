/*
 * Lays out a tutorial hint as a Row: a bubble that takes all the width left over, and a fixed
 * square for the picture at its end. The caller's text slot is drawn first in the bubble, with the
 * close cross overlaid at its top end. The square stacks a glow under the image. A preview renders
 * the block with the tap drawable and sample text.
 */
package com.norvavex.bronline.game.ui.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.core.utils.FigmaLargePreview

/**
 * A tutorial hint: its [text] in a bubble with a small close cross ([onCloseClick]), and at its
 * right the [image] on a dark red glow.
 */
@Composable
fun HintRightWithImageBlock(
    modifier: Modifier = Modifier,
    image: Painter,
    onCloseClick: () -> Unit,
    text: @Composable () -> Unit
) {
    // The caller's modifier sizes and places the whole row, and the bubble and the image square
    // are centred vertically against each other.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the bubble everything the 30sdp image square leaves. The bubble adds no
        // padding of its own, so any spacing around the text must come from the text slot.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(
                    colorResource(R.color.black_gray_blue),
                    RoundedCornerShape(dimensionResource(R.dimen._5sdp))
                )
        ) {
            text()
            // Padding comes before noRippleClickable, so the 3sdp margin around the cross lies
            // outside the touch area. The cross is declared after the text, so it draws above it.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(dimensionResource(R.dimen._3sdp))
                    .noRippleClickable(onClick = onCloseClick)
            ) {
                `ComposableSingletons$HintRightWithImageBlockKt`.closeIcon()
            }
        }
        Box(
            modifier = Modifier.size(dimensionResource(R.dimen._30sdp)),
            contentAlignment = Alignment.Center
        ) {
            `ComposableSingletons$HintRightWithImageBlockKt`.imageGlow()
            // Drawn after the glow at 80% of the 30sdp box, i.e. 24sdp, which leaves a 3sdp ring
            // on each side where the glow shows.
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.8f)
            )
        }
    }
}

/**
 * The preview passes an empty close action and sample text.
 */
@FigmaLargePreview
@Composable
private fun HintRightWithImageBlockPreview() {
    HintRightWithImageBlock(
        image = painterResource(R.drawable.tap),
        onCloseClick = {},
        text = `ComposableSingletons$HintRightWithImageBlockKt`.previewText
    )
}
