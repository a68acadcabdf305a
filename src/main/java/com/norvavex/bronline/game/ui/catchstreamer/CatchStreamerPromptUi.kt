/*
 * Shows a clickable tab, placed by CatchStreamerIconConstraints inside a full-screen
 * ConstraintLayout, holding the streamer image, the event title and the start time from the view
 * model's ui state. Only its left corners are rounded, so its right side stays square. Its click
 * animation pivots on the middle of its right side, and a tap calls the view model's
 * onPromptClick.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The prompt of the event (screen 1): a tab on the right edge with the streamer and the start
 * time, over the game; a tap opens the banner.
 */
@Composable
fun CatchStreamerPromptUi(viewModel: CatchStreamerViewModel) {
    // Only startTime is read from the state, and it goes into the subtitle.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val radius = dimensionResource(R.dimen._6wdp)
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val iconRef = createRef()
        // TransformOrigin(1f, 0.5f) puts the pivot at the middle of the right side, so any scaling
        // that ClickAnimateBlock applies grows and shrinks away from that edge.
        ClickAnimateBlock(
            modifier = Modifier
                .constrainAs(iconRef, CatchStreamerIconConstraints)
                .background(
                    colorResource(R.color.darker_gray_blue),
                    RoundedCornerShape(topStart = radius, bottomStart = radius, topEnd = 0.dp, bottomEnd = 0.dp)
                )
                .padding(dimensionResource(R.dimen._6wdp)),
            transformOrigin = TransformOrigin(1f, 0.5f),
            onClick = viewModel::onPromptClick
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.img_alisher),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen._40wdp))
                )
                Column(modifier = Modifier.padding(start = dimensionResource(R.dimen._6wdp))) {
                    Text(
                        text = stringResource(R.string.catch_streamer_title),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                    )
                    // Uses the same subtitle string and the same startTime as the banner, so both
                    // screens show identical time text.
                    Text(
                        text = stringResource(R.string.catch_streamer_subtitle, uiState.startTime),
                        style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, colorResource(R.color.yellow))
                    )
                }
            }
        }
    }
}
