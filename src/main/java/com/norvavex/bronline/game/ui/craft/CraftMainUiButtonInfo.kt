/*
 * Draws the button that ends the craft screen's hint mode. The function holds no state of its own.
 * Its Box covers the screen, and one ButtonContentBlock is centred at the bottom. Closing happens
 * only through the caller's onCloseHintsClick.
 */
package com.norvavex.bronline.game.ui.craft

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock

/**
 * Full-screen layer that swallows taps, with the close-hints button at the bottom.
 */
@Composable
internal fun CraftMainUiButtonInfo(
    borderForButtonInfo: BorderStroke,
    onCloseHintsClick: () -> Unit
) {
    // fillMaxSize makes the bottom-centre alignment measure against the full screen. The handler
    // given to noRippleClickable is empty, so a tap on this layer runs no action here.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable {},
        contentAlignment = Alignment.BottomCenter
    ) {
        // The bottom gap, height and width all come from wdp dimension resources. The border is
        // supplied by the caller, and the label comes from R.string.craft_button_info. The 180f
        // angle is passed straight to ButtonContentBlock.
        ButtonContentBlock(
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen._30wdp))
                .height(dimensionResource(id = R.dimen._42wdp))
                .width(dimensionResource(id = R.dimen._130wdp)),
            angle = 180f,
            border = borderForButtonInfo,
            onClick = onCloseHintsClick,
            content = { CraftMainUiComposables.CreateButtonCloseHintsString(stringResourceId = R.string.craft_button_info) }
        )
    }
}
