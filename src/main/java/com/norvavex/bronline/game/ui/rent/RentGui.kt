/*
 * Draws the rental offer from RentViewModel's state and routes every button through one call,
 * onButtonClick, with a RentConstants code; this file only lays out the screen. The view model's
 * state flow is collected, so a new vehicle name or price redraws the panel. The full-screen Box
 * holds the exit cross at its top end and a dark rounded panel at its bottom centre. The panel
 * holds the title, the vehicle name, the price and a row of three buttons.
 */
package com.norvavex.bronline.game.ui.rent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.rent.RentConstants
import com.norvavex.bronline.game.gui.rent.RentViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.button.CloseButtonWithGradient
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient

/**
 * Screen 6: the vehicle on offer and its price over the game, with the exit cross and the preview,
 * next and apply buttons; each sends its code to the game, which closes the screen.
 */
@Composable
fun RentGui() {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so every
    // recomposition works with the same view model and its state.
    val viewModel = viewModel<RentViewModel>()
    val uiState by viewModel.uiState.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // The cross does not call GUIManager.closeGUI itself; it sends the EXIT code through the
        // view model, as the other buttons do.
        CloseButtonWithGradient(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { viewModel.onButtonClick(RentConstants.EXIT) }
        )
        // The first padding comes before the background and lifts the panel 12wdp off the bottom
        // edge; the one after it is the panel's inner padding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = dimensionResource(R.dimen._12wdp))
                .background(
                    colorResource(R.color.total_black_70),
                    RoundedCornerShape(dimensionResource(R.dimen._6wdp))
                )
                .padding(dimensionResource(R.dimen._12wdp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
        ) {
            Text(
                text = stringResource(R.string.rent_title),
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp, colorResource(R.color.white_80))
            )
            Text(
                text = uiState.vehicleName,
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._18wsp)
            )
            // The price is turned into text with plain toString, so an Int of 15000 is passed as
            // "15000", with no digit grouping, into the ruble string resource.
            Text(
                text = stringResource(R.string.common_string_with_ruble, uiState.price.toString()),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp, colorResource(R.color.yellow))
            )
            // Preview, next and apply come in that order, 8wdp apart, and all are 30wdp high so
            // they line up.
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
                // The white strip buttons take their clicks through a noRippleClickable modifier,
                // so they show no ripple; the gradient apply button takes its onClick parameter
                // instead.
                ButtonWhiteStrip(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._30wdp))
                        .noRippleClickable { viewModel.onButtonClick(RentConstants.BUTTON_PREVIEW) },
                    text = stringResource(R.string.rent_preview)
                )
                ButtonWhiteStrip(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._30wdp))
                        .noRippleClickable { viewModel.onButtonClick(RentConstants.BUTTON_NEXT) },
                    text = stringResource(R.string.rent_next)
                )
                MainButtonGradient(
                    modifier = Modifier.height(dimensionResource(R.dimen._30wdp)),
                    text = stringResource(R.string.common_apply),
                    onClick = { viewModel.onButtonClick(RentConstants.BUTTON_APPLY) }
                )
            }
        }
    }
}
