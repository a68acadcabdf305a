/*
 * Draws the cases button as a 24wdp square ButtonContentBlock inside an existing ConstraintLayout,
 * using the scope and references the caller passes in. The class is itself the composable lambda,
 * so an instance can go wherever a @Composable () -> Unit is expected. Its invoke must run within
 * the ConstraintLayout that owns scope and all three references. It reuses the info button's
 * brush, shape and border. It is placed from the close and info buttons, so those must be
 * constrained in the same layout.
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

// separate composable class for button of bp cases
internal class BpRewardsCasesButtonContent(
    private val scope: ConstraintLayoutScope,
    private val btnCasesRef: ConstrainedLayoutReference,
    private val btnCloseRef: ConstrainedLayoutReference,
    private val btnInfoRef: ConstrainedLayoutReference,
    private val marginForButtonInfo: Float,
    private val isTutorialEnabled: Boolean,
    private val brushForBtnInfo: Brush,
    private val shapeForButtonInfo: RoundedCornerShape,
    private val borderForButtonInfo: BorderStroke,
    private val onButtonCasesPressed: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Clicks are off while the tutorial is shown, and haptic feedback is asked for on each
        // press. The click lambda is remembered on onButtonCasesPressed, so recomposition passes
        // the same wrapper until the callback itself changes.
        ButtonContentBlock(
            modifier = with(scope) {
                // The constraint block is remembered on the two references and the margin, so it
                // is rebuilt and the button re-linked only when one of those changes.
                Modifier.size(
                    dimensionResource(R.dimen._24wdp)
                ).constrainAs(
                    ref = btnCasesRef,
                    constrainBlock = remember(
                        btnCloseRef,
                        btnInfoRef,
                        marginForButtonInfo
                    ) {
                        {
                            // Vertically centered on the close button, and placed after the info
                            // button with the same margin that the info button keeps from the title.
                            centerVerticallyTo(btnCloseRef)
                            // The margin is a plain Float made into dp only here, so 8f puts the
                            // cases button 8dp after the info button's end edge.
                            start.linkTo(btnInfoRef.end, margin = marginForButtonInfo.dp)
                        }
                    },
                )
            },
            brush = brushForBtnInfo,
            shape = shapeForButtonInfo,
            border = borderForButtonInfo,
            isHapticFeedbackEnabled = true,
            isEnabled = !isTutorialEnabled,
            onClick = remember(onButtonCasesPressed) {
                { onButtonCasesPressed() }
            },
            content = `ComposableSingletons$BpRewardsMainUIKt`.chestIcon
        )
    }
}
