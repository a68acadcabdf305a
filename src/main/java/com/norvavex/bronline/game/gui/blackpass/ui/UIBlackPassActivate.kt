/*
 * Shows the "premium activated" screen as a full-size dimmed dialog. Its whole area takes a tap
 * without a ripple and calls onClick, and the centred text sits above an animated background.
 */
package com.norvavex.bronline.game.gui.blackpass.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/** The premium just bought: its activation over the glow, until the player taps ([onClick]). */
@Composable
fun UIBlackPassActivateNew(onClick: () -> Unit) {
    FakeDialog(backgroundColor = colorResource(R.color.total_black_90)) {
        // The clickable box fills the dialog, so a tap anywhere dismisses it.
        Box(modifier = Modifier.fillMaxSize().noRippleClickable(onClick = onClick), contentAlignment = Alignment.Center) {
            // Drawn first, so it lies beneath the text that follows in the same box.
            `ComposableSingletons$UIBlackPassActivateNewKt`.animatedBackground()
            Text(
                text = stringResource(R.string.black_pass_premium_activated),
                style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._24wsp, color = colorResource(R.color.total_black))
            )
        }
    }
}
