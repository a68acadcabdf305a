/*
 * Holds two reusable composable lambdas that draw the small icons of the active task block: a
 * padded close icon and a double left arrow on a tinted background. All sizes come from dimension
 * resources, so the icons scale with those values. Both images pass a null content description, so
 * accessibility services treat them as decorative.
 */
package com.norvavex.bronline.game.ui.activetask

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavex.bronline.R

internal object ActiveTaskBlockKt {
    /**
     * Padding comes before size, so the 11sdp limit applies to the image inside the padding. The
     * touchable footprint is therefore 11 + 2 × 6 = 23sdp.
     */
    val activeTaskCloseIcon = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_close_rounded),
            contentDescription = null,
            modifier = Modifier
                .padding(all = dimensionResource(id = R.dimen._6sdp))
                .size(size = dimensionResource(id = R.dimen._11sdp))
        )
    }

    /**
     * Size is set first and the background second, so the tint fills the whole 19sdp box. Only the
     * start corners are rounded. The later padding then draws the arrow 2sdp in from each edge, at
     * 19 − 4 = 15sdp.
     */
    val activeTaskDoubleArrowIcon = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_double_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .size(size = dimensionResource(id = R.dimen._19sdp))
                .background(
                    color = colorResource(id = R.color.black_gray_blue_40),
                    shape = RoundedCornerShape(
                        topStart = dimensionResource(id = R.dimen._3sdp),
                        topEnd = 0.dp,
                        bottomEnd = 0.dp,
                        bottomStart = dimensionResource(id = R.dimen._3sdp)
                    )
                )
                .padding(all = dimensionResource(id = R.dimen._2sdp))
        )
    }
}
