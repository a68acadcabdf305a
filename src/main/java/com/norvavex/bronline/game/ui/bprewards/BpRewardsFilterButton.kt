/*
 * Holds the data for one filter button and the composable that draws it. The button is centred in
 * a full-height Box, so the red count badge can sit in the Box's top-right corner. The badge is
 * drawn over the button rather than inside it, so showing or hiding it never moves the icon or the
 * name. The enabled flag controls both clicks and the name's colour, white or dimmed white_40.
 */
package com.norvavex.bronline.game.ui.bprewards

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsIsAlarmVisibleItem
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/** A filter button: [btnId] is its position in the filter row (0: all rewards). */
data class BpFilterItemData(
    val btnId: Int,
    val name: String,
    val image: Bitmap? = null
)

/** One filter of the row: its picture and name, and the number of its rewards while [alarm] shows. */
@Composable
fun BpRewardsFilterButton(
    btnFilter: BpFilterItemData,
    onClick: () -> Unit,
    enabled: Boolean,
    alarm: BpRewardsIsAlarmVisibleItem?
) {
    Box(modifier = Modifier.fillMaxHeight()) {
        ButtonContentBlock(
            modifier = Modifier.align(Alignment.Center),
            isEnabled = enabled,
            onClick = onClick
        ) {
            Row(
                modifier = Modifier.padding(dimensionResource(R.dimen._6wdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no image the row holds only the name; there is no placeholder icon.
                btnFilter.image?.let { ImageBitmap(bitmap = it, modifier = Modifier.size(dimensionResource(R.dimen._16wdp))) }
                Text(
                    text = btnFilter.name,
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, color = colorResource(if (enabled) R.color.white else R.color.white_40))
                )
            }
        }
        // A null alarm and isAlarmVisible == false both skip the badge; after the check, alarm is
        // smart-cast to non-null, so alarm.text is read directly.
        if (alarm?.isAlarmVisible == true) {
            Text(
                text = alarm.text,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(colorResource(R.color.red), CircleShape)
                    .padding(horizontal = dimensionResource(R.dimen._4wdp)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._8wsp)
            )
        }
    }
}
