/*
 * Renders one upgrade button: a fixed-size ButtonContentBlock that stacks the upgrade's picture,
 * its name and its cost with the currency icon, with a lock drawn over the top end corner when the
 * upgrade is not enabled. Two flags drive it separately. isEnabled decides the lock, and isEnabled
 * together with isClickable decides whether the block takes clicks. The caller's
 * isButtonEnabledState, the blocking-loading callback and the buy callback go to
 * ButtonContentBlock unchanged.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfFalse
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock

/**
 * One upgrade of the event object: its picture, [name] and [cost] in the event currency. A locked
 * upgrade ([isEnabled] false) shows the lock and takes no click; an open one blocks the screen
 * ([onTurnBlockingLoadingClick]) and buys ([onClick]) while [isClickable].
 */
@Composable
internal fun UpgradeObjectEventButton(
    modifier: Modifier = Modifier,
    name: String,
    @DrawableRes image: Int,
    @DrawableRes currencyImage: Int,
    cost: Int,
    isEnabled: Boolean,
    isClickable: Boolean,
    isButtonEnabledState: MutableState<Boolean>,
    onTurnBlockingLoadingClick: () -> Unit,
    onClick: () -> Unit
) {
    // The outer Box exists so the lock can be stacked over the button block, which is drawn first.
    Box(modifier = modifier) {
        // The block is active only when both flags hold. For example, isEnabled true and
        // isClickable false gives a button that takes no click but shows no lock, because the lock
        // below checks isEnabled alone.
        ButtonContentBlock(
            modifier = Modifier
                .width(dimensionResource(R.dimen._100wdp))
                .height(dimensionResource(R.dimen._70wdp)),
            isEnabled = isEnabled && isClickable,
            isButtonEnabledState = isButtonEnabledState,
            animateLoading = true,
            onTurnActiveImageChanging = onTurnBlockingLoadingClick,
            onClick = onClick
        ) {
            // Picture, name and cost row are centred and spaced 2wdp apart inside the block's
            // _100wdp by _70wdp area.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._2wdp))
            ) {
                Image(
                    painter = painterResource(image),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen._28wdp))
                )
                Text(text = name, style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(currencyImage),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen._12wdp))
                    )
                    // The cost is printed as a plain integer with no grouping, so 1500 shows as
                    // "1500".
                    Text(text = cost.toString(), style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp))
                }
            }
        }
        // The lock shows whenever isEnabled is false, whatever isClickable is.
        IfFalse(condition = isEnabled) {
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                // The TopEnd-aligned Box pins the lock to the button's top end corner.
                `ComposableSingletons$UpgradeObjectEventButtonKt`.getLockedIconBox()()
            }
        }
    }
}
