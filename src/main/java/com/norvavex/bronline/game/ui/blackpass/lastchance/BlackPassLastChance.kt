/*
 * Shows a row of five level packs (1, 5, 10, 35 and 70 levels), all priced from the Black Pass
 * view model's per-level price. The price flow feeds a remembered item list, which
 * BlackPassLastChanceContent lays out as BPLastChanceItem cells. A tap sends (levels,
 * pricePerLevel) back up, where the two are multiplied into one total. The Black Pass view model
 * owns the price, the purchase and closing the offer; DonateViewModel owns the balance check and
 * the shortage path.
 */
package com.norvavex.bronline.game.ui.blackpass.lastchance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.FigmaLargePreview
import com.norvavex.bronline.game.gui.blackpass.data.BPLastChanceItemModel
import com.norvavex.bronline.game.gui.blackpass.viewmodel.BlackPassMainViewModel
import com.norvavex.bronline.game.gui.donate.DonateViewModel
import com.norvavex.bronline.game.gui.getPriceWithSpaces
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The last-chance offers of Black Pass levels at the season's price per level: an offer the
 * balance pays is bought, otherwise the "not enough money" dialog opens.
 */
@Composable
fun BlackPassLastChanceUI(globalDonateViewModel: DonateViewModel, globalBlackPassViewModel: BlackPassMainViewModel) {
    // Collected with the lifecycle, so updates are taken only while the screen's lifecycle is at
    // least started.
    val pricePerLevel by globalBlackPassViewModel.priceForBPLevel.collectAsStateWithLifecycle()
    // Keyed on the price, so the list is rebuilt only when the price changes. Each pack stores
    // that price, so a new price changes every total shown. The extra top padding grows with pack
    // size (0.5, 10, 10, 20, 30 wdp). With the Row's bottom alignment, that makes larger packs
    // stand taller on a shared baseline.
    val items = remember(pricePerLevel) {
        listOf(
            BPLastChanceItemModel("1", 1, pricePerLevel, isResizable = true, R.dimen._05wdp),
            BPLastChanceItemModel("5", 5, pricePerLevel, dimenRes = R.dimen._10wdp),
            BPLastChanceItemModel("10", 10, pricePerLevel, isResizable = true, R.dimen._10wdp),
            BPLastChanceItemModel("35", 35, pricePerLevel, dimenRes = R.dimen._20wdp),
            BPLastChanceItemModel("70", 70, pricePerLevel, isResizable = true, R.dimen._30wdp)
        )
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.black_pass_last_chance_title),
                modifier = Modifier.padding(end = dimensionResource(R.dimen._12wdp)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._18wsp)
            )
            // The close icon calls the same onLastChanceClose that the shortage path uses below.
            ClickAnimateBlock(
                onClick = globalBlackPassViewModel::onLastChanceClose,
                content = `ComposableSingletons$BlackPassLastChanceUIKt`.closeIcon as @Composable () -> Unit
            )
        }
        BlackPassLastChanceContent(items) { levels, price ->
            if (globalDonateViewModel.isEnoughMoney(levels * price)) {
                // Only the level count is passed to buyLevels; the price shown here is not sent
                // with it.
                globalBlackPassViewModel.buyLevels(levels)
            } else {
                // On a shortage the offer is closed first, then the same total is handed to
                // onNotEnoughMoney.
                globalBlackPassViewModel.onLastChanceClose()
                globalDonateViewModel.onNotEnoughMoney(levels * price)
            }
        }
    }
}

/** The offers in a row; a tap gives the offer's levels and price per level. */
@Composable
fun BlackPassLastChanceContent(items: List<BPLastChanceItemModel>, onItemClick: (Int, Int) -> Unit) {
    Row(
        modifier = Modifier.padding(top = dimensionResource(R.dimen._12wdp)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp)),
        verticalAlignment = Alignment.Bottom
    ) {
        // Each cell's click lambda captures its own item, so a tap always reports that pack's
        // levels and price.
        items.forEach { item -> BPLastChanceItem(item) { onItemClick(item.levels, item.pricePerLevel) } }
    }
}

/** One offer: its levels and total price, raised by its [BPLastChanceItemModel.dimenRes]; a resizable one is a hot seller. */
@Composable
fun BPLastChanceItem(item: BPLastChanceItemModel, onClick: () -> Unit) {
    ClickAnimateBlock(onClick = onClick) {
        // The top padding is the item's dimenRes plus 8wdp; for the 70-level pack that is 30 + 8 =
        // 38wdp, against 8wdp at the bottom.
        Column(
            modifier = Modifier
                .width(dimensionResource(R.dimen._100wdp))
                .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
                .padding(horizontal = dimensionResource(R.dimen._6wdp))
                .padding(top = dimensionResource(item.dimenRes) + dimensionResource(R.dimen._8wdp), bottom = dimensionResource(R.dimen._8wdp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The hot-selling label is drawn only for items flagged isResizable, which are the 1,
            // 10 and 70 packs in the list built above.
            if (item.isResizable) {
                (`ComposableSingletons$BPLastChanceItemKt`.hotSellingLabel as @Composable () -> Unit)()
            }
            Text(
                text = stringResource(R.string.common_level_dot_with_value, item.levels),
                style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._18wsp)
            )
            // The shown total uses the same levels times pricePerLevel product that is checked on
            // tap, formatted by getPriceWithSpaces.
            Text(
                text = stringResource(R.string.common_string_with_bc, getPriceWithSpaces(item.levels * item.pricePerLevel)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp, color = colorResource(R.color.yellow))
            )
        }
    }
}

@FigmaLargePreview
@Composable
fun BlackPassLastChanceContentPreview() =
    (`ComposableSingletons$BlackPassLastChanceUIKt`.contentPreview as @Composable () -> Unit)()
