/*
 * Shows a centred question with two answer buttons over a dimmed full-screen box. Both answers go
 * through one onAnswer lambda. It first reports to the rateAppAnalytics object taken from the app
 * component, then closes the screen through GUIManager with the answer in the payload.
 * RateAppButton draws each answer as a coloured circle inside ClickAnimateBlock.
 */
package com.norvavex.bronline.game.ui.rateapp

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.launcher.App
import org.json.JSONObject

/**
 * The rate-app screen (gui 72): like or dislike reports the player's answer to analytics and
 * closes the screen sending it to the game ("l": 1 or 0); the cross only closes it.
 */
@Composable
fun RateAppGui() {
    // remember fetches the analytics object once while the screen stays composed, instead of
    // asking the app component on every recomposition.
    val rateAppAnalytics = remember { App.appComponent().rateAppAnalytics() }
    // The report comes before closeGUI, so the analytics call is made ahead of the close request
    // for either answer: like sends {"l":1} and dislike sends {"l":0}.
    val onAnswer = { isLiked: Boolean ->
        rateAppAnalytics.reportLike(isLiked)
        GUIManager.getInstance().closeGUI(JSONObject().put("l", if (isLiked) 1 else 0), ScreenId.SCREEN_RATE_APP)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.total_black_70)),
        contentAlignment = Alignment.Center
    ) {
        // The panel Box holds the content column and the close button, so the button aligns to the
        // panel's corner rather than the screen's.
        Box(
            modifier = Modifier.background(
                colorResource(R.color.black_gray_blue),
                RoundedCornerShape(dimensionResource(R.dimen._10wdp))
            )
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen._50wdp),
                    vertical = dimensionResource(R.dimen._30wdp)
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._20wdp))
            ) {
                // The question and the button row below it are kept 20wdp apart by the column's
                // spacedBy arrangement.
                Text(
                    text = stringResource(R.string.rate_app_question),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._20wsp)
                )
                // Like comes first in green and dislike follows in red, 40wdp apart.
                Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._40wdp))) {
                    RateAppButton(R.color.green, { onAnswer(true) }, `ComposableSingletons$RateAppGuiKt`.likeIcon)
                    RateAppButton(R.color.red, { onAnswer(false) }, `ComposableSingletons$RateAppGuiKt`.dislikeIcon)
                }
            }
            // It is declared after the Column, so it overlays the panel's top end corner. Its
            // payload is an empty object with no "l" key and nothing is reported, so a dismissal
            // stays distinct from a dislike.
            IconButton(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = { GUIManager.getInstance().closeGUI(JSONObject(), ScreenId.SCREEN_RATE_APP) },
                content = `ComposableSingletons$RateAppGuiKt`.closeIcon
            )
        }
    }
}

/** A round button of [colorId] showing [icon]. */
@Composable
private fun RateAppButton(@ColorRes colorId: Int, onClick: () -> Unit, icon: @Composable () -> Unit) {
    ClickAnimateBlock(onClick = onClick) {
        // The corner radius is half the 60wdp side (30wdp), so the rounded square is drawn as a
        // full circle with the icon centred in it.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._60wdp))
                .background(colorResource(colorId), RoundedCornerShape(dimensionResource(R.dimen._30wdp))),
            contentAlignment = Alignment.Center
        ) {
            icon()
        }
    }
}
