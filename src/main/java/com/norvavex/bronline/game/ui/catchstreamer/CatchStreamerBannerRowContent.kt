/*
 * Draws a banner row in two equal-width columns split by a thin white vertical line. The left
 * column stacks two annotated texts that share one inline-content map. The right column shows a
 * text above a row made of two image blocks with a text between them. All dynamic content comes in
 * through the constructor. The constructor's modifier is applied to the outer row and again as the
 * base of each column and of the inner row, so whatever it carries repeats at every level.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.TwoColorWithImageBlock

internal class CatchStreamerBannerRowContent(
    private val modifier: Modifier,
    private val heightButton: Float,
    private val textBlockLeft: AnnotatedString,
    private val inlineContentTicket: Map<String, InlineTextContent>,
    private val textBlockTicketBC: AnnotatedString,
    private val textBlockRight: AnnotatedString
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The bottom padding grows with heightButton: for 40f it is 20.dp plus the _5sdp
        // dimension, while the other sides stay fixed.
        Row(
            modifier = modifier
                .padding(
                    start = 18.dp,
                    top = dimensionResource(R.dimen._7sdp),
                    end = 8.dp,
                    bottom = heightButton.div(2).dp + dimensionResource(R.dimen._5sdp)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns use weight(1f), so they split equally the width left after the divider
            // and the outer padding.
            Column(
                modifier = modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both left texts get the same inlineContentTicket map, so any inline placeholder
                // in either string is resolved from it.
                Text(
                    text = textBlockLeft,
                    inlineContent = inlineContentTicket,
                    style = TypographyStyle.montserratMedium7brsp()
                )

                Text(
                    text = textBlockTicketBC,
                    inlineContent = inlineContentTicket,
                    style = TypographyStyle.montserratBold9brsp()
                )
            }
            // fillMaxHeight makes the 1.dp white line take the height constraint of the
            // surrounding row.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = Color.White,
                thickness = 1.dp
            )
            Column(
                modifier = modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No inline content map is passed here, unlike the left column.
                Text(
                    text = textBlockRight,
                    style = TypographyStyle.montserratMedium7brsp()
                )
                // SpaceEvenly puts equal gaps around the two image blocks and the text between
                // them, below an _18sdp top gap.
                Row(
                    modifier = modifier
                        .padding(top = dimensionResource(R.dimen._18sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TwoColorWithImageBlock(
                        text = stringResource(R.string.catch_streamer_capture_of_alishers_house),
                        imageRes = R.drawable.ic_flag_with_swords
                    )
                    Text(
                        text = stringResource(R.string.common_x),
                        style = TypographyStyle.montserratBold13spOr10ssp()
                    )
                    TwoColorWithImageBlock(
                        text = stringResource(R.string.catch_streamer_race_for_alisher),
                        imageRes = R.drawable.img_car_racing_with_flags
                    )
                }
            }
        }
    }
}
