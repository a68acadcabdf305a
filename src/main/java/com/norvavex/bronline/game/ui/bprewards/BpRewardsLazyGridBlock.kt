/*
 * Shows the rewards list as a fixed six-column grid in a 748 by 290 wdp area. The list is first
 * narrowed by filterState. An empty result shows a centred icon and message instead of the grid.
 * Otherwise the grid shows at most renderSize cells, plus a trailing "more" tile that calls
 * onItemsRequested to widen the window. Every reward cell shares the caller's isEnabled
 * MutableState, so all of them can be blocked or freed together.
 */
package com.norvavex.bronline.game.ui.bprewards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsBtnType
import com.norvavex.bronline.game.gui.bprewards.model.ExtraTanpinSlotType
import com.norvavex.bronline.game.gui.bprewards.model.InfoForAdapter
import com.norvavex.bronline.game.gui.bprewards.model.TanpinSlotType
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

private const val GRID_COLUMNS = 6

/**
 * The rewards of the filter [filterState] (0: all), the first [renderSize] of them, then a tile
 * that asks for more ([onItemsRequested]) while some are left; [emptyIconRes] when there are none.
 * A tap gives the reward's id, its button type and its tanpin slots to [onItemClick].
 */
@Composable
fun BpRewardsLazyGridBlock(
    modifier: Modifier,
    listWithItems: List<InfoForAdapter>,
    isEnabled: MutableState<Boolean>,
    filterState: Int,
    renderSize: Int,
    @DrawableRes emptyIconRes: Int,
    onItemClick: (Int, BpRewardsBtnType, TanpinSlotType, ExtraTanpinSlotType) -> Unit,
    onItemsRequested: () -> Unit
) {
    // A filterState of 0 keeps every item; any other value keeps exact filterId matches. For
    // example, filter 3 over filterIds [1, 3, 3] leaves two items.
    val items = listWithItems.filter { filterState == 0 || it.filterId == filterState }
    val gridModifier = modifier
        .width(dimensionResource(R.dimen._748wdp))
        .height(dimensionResource(R.dimen._290wdp))
    // The check is made after filtering, so a non-empty list whose items all fail the filter also
    // shows the empty view; return then skips the grid.
    if (items.isEmpty()) {
        Column(
            modifier = gridModifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(emptyIconRes), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen._40wdp)))
            Text(text = stringResource(R.string.bp_rewards_empty), style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp))
        }
        return
    }
    val spacing = dimensionResource(R.dimen._8wdp)
    LazyVerticalGrid(
        columns = GridCells.Fixed(GRID_COLUMNS),
        modifier = gridModifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // take copes with any renderSize: 0 or less gives no cells, and more than the size gives
        // all items. Keys are reward ids, so ids must be unique within the filtered list, because
        // LazyVerticalGrid rejects duplicate keys.
        items(items.take(renderSize), key = { it.id }) { item ->
            BpRewardsItem(item = item, isEnabled = isEnabled) {
                onItemClick(item.id, item.btnType, item.tanpinSlotType, item.extraTanpinSlotType)
            }
        }
        // For example, 20 matching items with renderSize 12 give 12 cells in two full rows, then
        // the "more" tile as the first cell of a third row. When renderSize is at least the item
        // count, no tile is added.
        if (items.size > renderSize) {
            item {
                // The "more" tile does not receive the shared isEnabled state; it only gets
                // onItemsRequested.
                ClickAnimateBlock(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._130wdp))
                        .background(colorResource(R.color.black_gray_blue_2), RoundedCornerShape(dimensionResource(R.dimen._3wdp))),
                    onClick = onItemsRequested
                ) {
                    Text(
                        text = stringResource(R.string.bp_rewards_more),
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
                    )
                }
            }
        }
    }
}

/** A reward's cell: name, picture, count and its button; a reward of the tanpin has a yellow frame. */
@Composable
private fun BpRewardsItem(item: InfoForAdapter, isEnabled: MutableState<Boolean>, onClick: () -> Unit) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    // A cell counts as a tanpin reward when either slot type is not NONE; only that choice changes
    // its border from white_25 to yellow.
    val isTanpin = item.tanpinSlotType != TanpinSlotType.NONE || item.extraTanpinSlotType != ExtraTanpinSlotType.NONE
    ClickAnimateBlock(
        modifier = Modifier
            .height(dimensionResource(R.dimen._130wdp))
            .background(Brush.verticalGradient(listOf(colorResource(R.color.gray_blue), colorResource(R.color.black_gray_blue))), shape)
            .border(dimensionResource(R.dimen._1wdp), colorResource(if (isTanpin) R.color.yellow else R.color.white_25), shape),
        isButtonEnabledState = isEnabled,
        onClick = onClick
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = item.name,
                modifier = Modifier.fillMaxWidth(),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center),
                maxLines = 1
            )
            Box(modifier = Modifier.size(dimensionResource(R.dimen._70wdp)), contentAlignment = Alignment.Center) {
                // A missing bitmap falls back to the ic_reward drawable at 50wdp, centred in the
                // same 70wdp box, so the cell height stays the same.
                if (item.image != null) {
                    ImageBitmap(bitmap = item.image, modifier = Modifier.size(dimensionResource(R.dimen._70wdp)))
                } else {
                    Image(painter = painterResource(R.drawable.ic_reward), contentDescription = null, modifier = Modifier.size(dimensionResource(R.dimen._50wdp)))
                }
            }
            Text(text = stringResource(R.string.bp_rewards_count, item.count), style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp))
            // A SELL button type shows the sell label on dark red; any other type shows the take
            // label on dark green.
            Text(
                text = stringResource(if (item.btnType == BpRewardsBtnType.SELL) R.string.bp_rewards_sell else R.string.bp_rewards_take),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(if (item.btnType == BpRewardsBtnType.SELL) R.color.dark_red else R.color.dark_medium_green)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center)
            )
        }
    }
}
