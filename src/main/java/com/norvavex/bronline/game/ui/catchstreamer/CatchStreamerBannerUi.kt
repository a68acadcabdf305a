/*
 * Builds the event banner from the view model's ui state and hands every text, dimension and
 * callback to CatchStreamerBannerConstraintContent, which does the layout inside a
 * ConstraintLayout. Ticket icons are embedded in the texts as inline content under the TICKET key,
 * so the same map must be passed along with any text that calls appendInlineContent with that key.
 * A remembered boolean state is passed to the constraint content; while it is true, a registration
 * dialog is drawn over the banner, and dismissing the dialog sets it back to false. Participate,
 * Play and finish clicks go straight to the view model's methods.
 */
package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.gui.catchstreamer.CatchStreamerViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/** Key of the ticket icon in the banner's texts. */
private const val TICKET = "ticket"

/**
 * The banner of the event (screen 2): the streamer, the tickets and their price in BC, the two
 * game modes, Participate (which opens the registration dialog), Play while the game is on, and
 * the close button once time is out.
 */
@Composable
fun CatchStreamerBannerUi(viewModel: CatchStreamerViewModel) {
    // Collection pauses while the lifecycle is below STARTED, so the banner does not recompose in
    // the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Kept as a MutableState object rather than a delegated var, so the constraint content
    // receives the state itself and can switch it. It is reset to false whenever this composable
    // leaves the composition.
    val showRegistrationInCompetitionDialog = remember { mutableStateOf(false) }
    val radius = dimensionResource(R.dimen._6wdp)
    val ticketSize = 12.sp
    // The placeholder is 12 sp square and centred on the text line, so the ticket image scales
    // with the text size.
    val inlineContentTicket = mapOf(
        TICKET to InlineTextContent(Placeholder(ticketSize, ticketSize, PlaceholderVerticalAlign.Center)) {
            Image(painter = painterResource(R.drawable.ic_ticket), contentDescription = null)
        }
    )

    Box(modifier = Modifier.fillMaxSize()) {
        ConstraintLayout(modifier = Modifier.fillMaxSize().background(colorResource(R.color.black_gray_blue))) {
            // isAnimateShow is the inverse of isRegistered, so it is true only while the player is
            // not yet registered. The corner radius goes in as pixels through dpToPx, while shape
            // takes the same radius in dp.
            CatchStreamerBannerConstraintContent(
                textTitle = AnnotatedString(stringResource(R.string.catch_streamer_title)),
                textSubtitle = AnnotatedString(stringResource(R.string.catch_streamer_subtitle, uiState.startTime)),
                isTimeOut = uiState.isTimeOut,
                showRegistrationInCompetitionDialog = showRegistrationInCompetitionDialog,
                onParticipateClick = viewModel::onParticipateClick,
                isEnabledButtonGame = uiState.isGameOn,
                sendClickGame = viewModel::onPlayClick,
                isAnimateShow = !uiState.isRegistered,
                widthButton = dimensionResource(R.dimen._140wdp),
                heightButton = dimensionResource(R.dimen._36wdp),
                radiusShape = dpToPx(radius),
                // The frame is drawn its hole offset (19sdp) inside its box: the box stands that much
                // and 5sdp more outside the ticket block, so the frame rings it.
                distanceGlowing = -(dimensionResource(R.dimen._19sdp) + dimensionResource(R.dimen._5sdp)),
                startGuidelinePercent = 0.3f,
                blockTitleTopDim = dimensionResource(R.dimen._14wdp),
                blockTitleStartDim = dimensionResource(R.dimen._40wdp),
                blockTitleEndDim = dimensionResource(R.dimen._14wdp),
                rangeStartBlockPerson = dimensionResource(R.dimen._40wdp),
                rangeTopBlockPerson = dimensionResource(R.dimen._6wdp),
                shape = RoundedCornerShape(radius),
                textBlockLeft = buildAnnotatedString {
                    // Here the icon follows the label, with a space between them. In the price
                    // text below, the icon comes first with no space.
                    append(stringResource(R.string.catch_streamer_tickets))
                    append(' ')
                    appendInlineContent(TICKET)
                },
                inlineContentTicket = inlineContentTicket,
                textBlockTicketBC = buildAnnotatedString {
                    appendInlineContent(TICKET)
                    append(stringResource(R.string.catch_streamer_ticket_price, uiState.ticketPrice))
                },
                textBlockRight = AnnotatedString(stringResource(R.string.catch_streamer_modes)),
                modifier = Modifier,
                onFinishClick = viewModel::onFinishClick
            )
        }

        // The dialog is drawn after the ConstraintLayout in the same Box, so it sits on top of the
        // banner.
        if (showRegistrationInCompetitionDialog.value) {
            CatchStreamerRegistrationDialog(onDismiss = { showRegistrationInCompetitionDialog.value = false })
        }
    }
}

/** Tells the player they are registered and that Play opens once the event starts. */
@Composable
private fun CatchStreamerRegistrationDialog(onDismiss: () -> Unit) {
    // The card inside the 70 % black backdrop is fixed at 300 wdp wide, with its title, text and
    // button centred.
    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._300wdp))
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
                .padding(dimensionResource(R.dimen._12wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.catch_streamer_registration_title),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp, colorResource(R.color.yellow), TextAlign.Center)
            )
            Text(
                text = stringResource(R.string.catch_streamer_registration_text),
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen._10wdp)),
                style = TypographyStyle.montserratRegularCustomSp(R.dimen._12wsp, textAlign = TextAlign.Center)
            )
            // The OK button calls onDismiss, which clears the banner's dialog flag and removes the
            // dialog.
            MainButtonGradient(
                text = stringResource(R.string.catch_streamer_registration_ok),
                onClick = onDismiss
            )
        }
    }
}
