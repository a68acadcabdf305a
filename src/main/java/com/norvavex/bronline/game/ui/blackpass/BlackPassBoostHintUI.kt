/*
 * Shows the boost hint over the Black Pass screen, with the level price from
 * BlackPassMainViewModel and the balance from DonateViewModel's state. Both are collected with the
 * lifecycle, so the texts follow their flows. The hint only reports clicks: the button calls
 * onBoostClick and the top-end icon calls onBoostHintClose. Whether the hint stays on screen is
 * decided by whoever composes it.
 */
package com.norvavex.bronline.game.ui.blackpass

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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.blackpass.viewmodel.BlackPassMainViewModel
import com.norvavex.bronline.game.gui.donate.DonateViewModel
import com.norvavex.bronline.game.gui.getPriceWithSpaces
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.other.FakeDialog

/**
 * The hint of the track's "+": the price of a level and the player's balance, the button that
 * opens the level offers, and the close icon.
 */
@Composable
fun BlackPassBoostHintUI(blackPassGlobalViewModel: BlackPassMainViewModel, donateViewModel: DonateViewModel) {
    val priceForLevel by blackPassGlobalViewModel.priceForBPLevel.collectAsStateWithLifecycle()
    val donateState by donateViewModel.uiState.collectAsStateWithLifecycle()
    FakeDialog(backgroundColor = colorResource(R.color.total_black_70)) {
        Box(
            modifier = Modifier
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
                .padding(dimensionResource(R.dimen._18wdp))
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The price is formatted in two steps: getPriceWithSpaces first, then the
                // common_string_with_bc wrapper. Only that finished string goes into the hint
                // text.
                Text(
                    text = stringResource(
                        R.string.black_pass_boost_hint_text,
                        stringResource(R.string.common_string_with_bc, getPriceWithSpaces(priceForLevel))
                    ),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
                )
                // The balance gets the same formatting as the price, so the two can be compared at
                // a glance.
                Text(
                    text = stringResource(R.string.common_string_with_bc, getPriceWithSpaces(donateState.balance)),
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._8wdp)),
                    style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp, color = colorResource(R.color.yellow))
                )
                // The button's click goes to the view model's onBoostClick.
                ClickAnimateBlock(onClick = blackPassGlobalViewModel::onBoostClick, content = lambda342113915)
            }
            // Declared after the Column, the close icon is drawn above it in the box's top-end
            // corner.
            ClickAnimateBlock(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = blackPassGlobalViewModel::onBoostHintClose,
                content = lambda445280798
            )
        }
    }
}
