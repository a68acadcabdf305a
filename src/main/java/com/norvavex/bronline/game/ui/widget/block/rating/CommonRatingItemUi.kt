/*
 * Draws one row of a rating table: a square badge with the place number, the nickname taking the
 * free width, and the points in yellow at the end. isMine only switches the row's background
 * between gray_blue and black_gray_blue_40; the layout and text stay the same. The same rounded
 * shape is used for the row plate and for clipping the badge.
 */
package com.norvavex.bronline.game.ui.widget.block.rating

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.norvavex.bronline.game.core.utils.attachment.rating.CommonRatingModel
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * One rating row: the place on the glossy badge, the nickname and the points; the player's own
 * row ([isMine]) is highlighted.
 */
@Composable
fun CommonRatingItem(
    modifier: Modifier = Modifier,
    item: CommonRatingModel,
    isMine: Boolean = false
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(if (isMine) R.color.gray_blue else R.color.black_gray_blue_40),
                shape
            )
            .padding(dimensionResource(R.dimen._4wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clip(shape) trims the badge background to the same rounded corners as the row, so
        // nothing drawn inside spills past them.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._30wdp))
                .clip(shape),
            contentAlignment = Alignment.Center
        ) {
            // Drawn first in the Box, so the place number that follows lies on top of it; the
            // number is rankId as text, so rankId 3 shows "3".
            `ComposableSingletons$CommonRatingItemKt`.rankBadgeBackground()
            Text(
                text = item.rankId.toString(),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
            )
        }
        // weight(1f) lets the nickname take the width left by the badge and the points. With one
        // line and an ellipsis, a long name ends in "…" instead of pushing the points out of the
        // row.
        Text(
            text = item.nickName,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = dimensionResource(R.dimen._8wdp)),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The points are measured before the weighted nickname, so they always get their full
        // width at the row's end.
        Text(
            text = item.rating.toString(),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, color = colorResource(R.color.yellow))
        )
    }
}
