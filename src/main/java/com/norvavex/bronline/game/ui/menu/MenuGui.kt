/*
 * Draws the game menu from MenuViewModel's uiState: a title, one strip button per item, and an
 * optional holiday-event button. Every tap is forwarded to the view model: item taps with the
 * item's id, plus the holiday and close handlers. The panel sits centred inside a FakeDialog on a
 * dark background. The close icon and its tap area share the Box's top-end corner.
 */
package com.norvavex.bronline.game.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.norvavex.bronline.game.gui.menu.viewModel.MenuViewModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/**
 * Screen 14: the game's menu over a dimmed game, one button per entry the game named, the holiday
 * event's button while an event is loaded, and the close icon in the top-end corner.
 */
@Composable
fun MenuGui() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the menu's
    // state survives recomposition.
    val viewModel = viewModel<MenuViewModel>()
    // collectAsState recomposes the menu whenever uiState emits, so items and the holiday flag can
    // change while it is open.
    val uiState by viewModel.uiState.collectAsState()

    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(dimensionResource(R.dimen._260wdp))
                    .background(
                        colorResource(R.color.black_gray_blue),
                        RoundedCornerShape(dimensionResource(R.dimen._6wdp))
                    )
                    .padding(dimensionResource(R.dimen._12wdp)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._6wdp))
            ) {
                Text(
                    text = stringResource(R.string.menu_title),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
                )
                // One button is drawn per item, in list order. A tap sends only item.id, so the
                // view model decides what each entry does.
                uiState.items.forEach { item ->
                    ButtonWhiteStrip(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen._30wdp))
                            .noRippleClickable { viewModel.onItemClick(item.id) },
                        text = item.name
                    )
                }
                // The holiday button is added below the items only while isHolidayEventVisible is
                // true.
                if (uiState.isHolidayEventVisible) {
                    MainButtonGradient(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen._30wdp)),
                        text = stringResource(R.string.menu_holiday_event),
                        onClick = viewModel::onHolidayEventClick
                    )
                }
            }
            // Drawn after the panel in a TopEnd-aligned Box, so it lies over the panel's top-end
            // area if the two overlap.
            ComposableSingletonsMenuGuiKt.closeIcon()
            // The icon's own size (7% of this box) at the same corner, taking its taps.
            Box(modifier = Modifier.fillMaxSize(0.07f).noRippleClickable(onClick = viewModel::onCloseClick))
        }
    }
}
