/*
 * Draws a refresh button with an icon and a label, placed by ConstraintLayout links that the
 * caller supplies. One `enabled` value is computed from the two flags. It feeds both the click
 * gating in ButtonContentBlock and the label's colour, so the two always agree. The function must
 * be called inside the ConstraintLayout that owns `scope` and both references.
 */
package com.norvavex.bronline.game.ui.bprewards

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * The tanpin's refresh button at the frame's bottom end; it answers neither during the tutorial
 * nor while a refresh is awaited ([isButtonFilterBlocked]).
 */
@Composable
internal fun TanpinButtonContent(
    scope: ConstraintLayoutScope,
    ref: ConstrainedLayoutReference,
    constraintRef: ConstrainedLayoutReference,
    isTutorialEnabled: Boolean,
    isButtonFilterBlocked: Boolean,
    refreshButtonBitmap: Bitmap,
    isButtonsEnabledState: MutableState<Boolean>,
    onButtonUpdateTanpinClicked: () -> Unit
) {
    // Enabled only when both flags are false. For example, tutorial off but filter blocked gives
    // false, so the button is disabled and the label dims.
    val enabled = !isTutorialEnabled && !isButtonFilterBlocked
    ButtonContentBlock(
        modifier = with(scope) {
            Modifier
                .height(dimensionResource(R.dimen._24wdp))
                .constrainAs(ref) {
                    // Only the bottom and end are linked, so the button sits in constraintRef's
                    // bottom-end corner. Its width comes from its content, and its height is fixed
                    // by the modifier above.
                    bottom.linkTo(constraintRef.bottom)
                    end.linkTo(constraintRef.end)
                }
        },
        isEnabled = enabled,
        isButtonEnabledState = isButtonsEnabledState,
        onClick = onButtonUpdateTanpinClicked
    ) {
        Row(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._6wdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageBitmap(bitmap = refreshButtonBitmap, modifier = Modifier.size(dimensionResource(R.dimen._16wdp)))
            // The label colour follows the same `enabled` value, switching to the white_40
            // resource when disabled.
            Text(
                text = stringResource(R.string.bp_rewards_tanpin_refresh),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, color = colorResource(if (enabled) R.color.white else R.color.white_40))
            )
        }
    }
}
