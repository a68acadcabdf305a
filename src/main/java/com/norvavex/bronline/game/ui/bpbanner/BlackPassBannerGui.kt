/*
 * Draws a full-screen dimmed overlay with a centred rounded card holding a title, a prize line, a
 * countdown line and a main button. A close button is pinned to the card's corner. State comes
 * from the shared ComposeGuiViewModel, whose packet is a JSONObject; only its "tm" value is read
 * here. Both buttons go through one close lambda, which calls GUIManager.closeGUI with the
 * banner's screen id. The only difference between the two buttons is the code they put under "t".
 */
package com.norvavex.bronline.game.ui.bpbanner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.ComposeGuiViewModel
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import org.json.JSONObject

/**
 * The Black Pass banner (gui 35): the season's main prize and the time left (`tm`, seconds, of
 * the packet). Its button closes it and asks the game for the Black Pass (`{"t":1}`), the close
 * icon only closes it (`{"t":0}`).
 */
@Composable
fun BlackPassBannerGui() {
    val viewModel = viewModel<ComposeGuiViewModel>()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // A null packet gives 0, and so does a missing or non-numeric "tm", because optInt returns 0
    // then. The countdown does not tick on its own; it changes only when a new packet arrives in
    // uiState.
    val secondsLeft = uiState.packet?.optInt("tm") ?: 0
    // Builds a new JSONObject on each call. The given choice becomes the "t" value sent when the
    // banner closes.
    val close = { choice: Int ->
        GUIManager.getInstance().closeGUI(JSONObject().put("t", choice), ScreenId.SCREEN_BLACK_PASS_BANNER)
    }
    Box(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.total_black_70)),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.background(
                colorResource(R.color.black_gray_blue),
                RoundedCornerShape(dimensionResource(R.dimen._5wdp))
            )
        ) {
            Column(
                modifier = Modifier.padding(dimensionResource(R.dimen._24wdp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.common_black_pass),
                    style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._24wsp, color = colorResource(R.color.yellow))
                )
                // The prize string resource holds HTML markup, which is converted into an
                // AnnotatedString before display.
                Text(
                    text = stringResource(R.string.banner_title_prize_1_html).htmlTextToAnnotatedString(),
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._8wdp)),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
                )
                // The seconds are formatted by
                // formatDurationWithLocaleNoSecondsIfHoursMoreThanZero, using the current Compose
                // locale, then inserted into the timer string.
                Text(
                    text = stringResource(
                        R.string.black_pass_banner_timer,
                        secondsLeft.formatDurationWithLocaleNoSecondsIfHoursMoreThanZero(Locale.current)
                    ),
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._12wdp)),
                    style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._13wsp)
                )
                MainButtonGradient(text = stringResource(R.string.common_black_pass), onClick = { close(OPEN_BLACK_PASS) })
            }
            // Declared after the Column in the same Box, so it is drawn on top of it, in the
            // card's top-right corner inside the 24wdp padding area.
            CloseButtonWithGradient(modifier = Modifier.align(Alignment.TopEnd), onClick = { close(CLOSE) })
        }
    }
}

/**
 * These are the values sent under "t" in the close packet: CLOSE (0) for the close icon,
 * OPEN_BLACK_PASS (1) for the main button.
 */
private const val CLOSE = 0
private const val OPEN_BLACK_PASS = 1
