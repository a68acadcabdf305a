/*
 * Draws the skip-confirmation window over the video: a dimmed full-screen FakeDialog holding a
 * fixed-width rounded card with the question above two buttons set side by side. Keep watching
 * calls the dismiss callback and skip calls the confirm callback. The window holds no state of its
 * own, so what either choice does is decided by the caller's lambdas.
 */
package com.norvavex.bronline.game.gui.videoplayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/** Asks whether to skip the video: keep watching dismisses, skip confirms. */
@Composable
fun VideoPlayerModalWindow(
    onClickDismissInModalWindow: () -> Unit,
    onClickConfirmInModalWindow: () -> Unit
) {
    // The total_black_90 colour fills the backdrop behind the card.
    FakeDialog(backgroundColor = colorResource(R.color.total_black_90)) {
        // The card is 260wdp wide with 6wdp rounded corners and 12wdp padding. Its children are
        // centred and spaced 12wdp apart.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._260wdp))
                .background(
                    colorResource(R.color.black_gray_blue),
                    RoundedCornerShape(dimensionResource(R.dimen._6wdp))
                )
                .padding(dimensionResource(R.dimen._12wdp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12wdp))
        ) {
            // Centred, since the question may wrap within the card's fixed width.
            Text(
                text = stringResource(R.string.videoplayer_skip_question),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp, textAlign = TextAlign.Center)
            )
            // The two buttons sit 8wdp apart.
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
                // This button gets its click from the noRippleClickable modifier rather than from
                // an onClick parameter.
                ButtonWhiteStrip(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._30wdp))
                        .noRippleClickable(onClick = onClickDismissInModalWindow),
                    text = stringResource(R.string.videoplayer_keep_watching)
                )
                // Shares the 30wdp height of the other button so the row lines up.
                // MainButtonGradient takes onClick directly, and here it confirms the skip.
                MainButtonGradient(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = stringResource(R.string.common_skip),
                    onClick = onClickConfirmInModalWindow
                )
            }
        }
    }
}
