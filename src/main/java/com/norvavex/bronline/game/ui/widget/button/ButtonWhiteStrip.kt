/*
 * Builds a row whose height comes from intrinsic measurement, so a full-height colour strip can
 * match the text's height without a fixed dimension. Every size and colour is taken from resource
 * ids, so callers restyle it by passing other ids.
 */
package com.norvavex.bronline.game.ui.widget.button

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * A button face: a dark plate with a strip of [colorId] along its start edge and [text] after
 * it, [paddingId] away from the strip. It has no click of its own; the caller wraps it.
 */
@Composable
fun ButtonWhiteStrip(
    modifier: Modifier = Modifier,
    text: String,
    @DimenRes paddingId: Int = R.dimen._5wdp,
    @DimenRes textSizeId: Int = R.dimen._13wsp,
    @DimenRes cornerRadiusId: Int = R.dimen._3wdp,
    @ColorRes colorId: Int = R.color.white
) {
    val shape = RoundedCornerShape(dimensionResource(cornerRadiusId))
    // IntrinsicSize.Min sizes the row to the smallest height its children need, here the text's;
    // without it the strip's fillMaxHeight would take whatever height the parent offers.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clip(shape)
            .background(colorResource(R.color.black_gray_blue), shape),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The strip is always 3wdp wide whatever paddingId is; the row's clip rounds the strip's
        // outer corners together with the plate.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(dimensionResource(R.dimen._3wdp))
                .background(colorResource(colorId))
        )
        // The same paddingId is used on both sides, so the default _5wdp leaves 5wdp between the
        // strip and the text and 5wdp to the plate's end. A text longer than the space ends in an
        // ellipsis.
        Text(
            text = text,
            modifier = Modifier.padding(
                start = dimensionResource(paddingId),
                end = dimensionResource(paddingId)
            ),
            style = TypographyStyle.montserratBoldCustomSp(textSizeId),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
