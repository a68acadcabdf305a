/*
 * Draws the info button as a 24wdp square ButtonContentBlock inside the caller's ConstraintLayout,
 * styled with the brush, shape and border passed in. An instance is itself the composable lambda,
 * so invoke must run within the layout that owns scope and the references. Its position hangs off
 * the title text and the close button, and the cases button links its start to this button's end,
 * so moving this one moves both.
 */
package com.norvavex.bronline.game.ui.bprewards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock

// separate composable class for button of bp info
internal class BpRewardsInfoButtonContent(
    private val scope: ConstraintLayoutScope,
    private val btnInfoRef: ConstrainedLayoutReference,
    private val btnCloseRef: ConstrainedLayoutReference,
    private val txtTitleRef: ConstrainedLayoutReference,
    private val marginForButtonInfo: Float,
    private val brushForBtnInfo: Brush,
    private val shapeForButtonInfo: RoundedCornerShape,
    private val borderForButtonInfo: BorderStroke,
    private val onInfoClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Unlike the cases button, no enabled or haptic flag is passed here, so
        // ButtonContentBlock's own defaults apply; onInfoClick is wrapped in a lambda remembered
        // on that callback.
        ButtonContentBlock(
            modifier = with(scope) {
                // The remembered constraint block is recreated only when btnCloseRef, txtTitleRef
                // or marginForButtonInfo changes.
                Modifier.size(
                    dimensionResource(R.dimen._24wdp)
                ).constrainAs(
                    ref = btnInfoRef,
                    constrainBlock = remember(
                        btnCloseRef,
                        txtTitleRef,
                        marginForButtonInfo
                    ) {
                        {
                            // Vertically centered on the close button.
                            centerVerticallyTo(btnCloseRef)
                            // With marginForButtonInfo at 6f the button starts 6dp after the
                            // title's end; the Float becomes dp only here.
                            start.linkTo(txtTitleRef.end, margin = marginForButtonInfo.dp)
                        }
                    },
                )
            },
            brush = brushForBtnInfo,
            shape = shapeForButtonInfo,
            border = borderForButtonInfo,
            onClick = remember(onInfoClick) {
                { onInfoClick() }
            },
            content = `ComposableSingletons$BpRewardsMainUIKt`.infoIcon
        )
    }
}
