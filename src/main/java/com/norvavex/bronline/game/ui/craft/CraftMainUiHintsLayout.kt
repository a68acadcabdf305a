/*
 * Draws the hint overlay inside a ConstraintLayoutScope, so each cloud is placed against
 * references that the enclosing layout has already bound to the real controls. Each hint is a
 * cloud block with a fixed wdp size, an arrow side and a brush supplied by the caller. Its text
 * comes from a CraftMainUiComposables string builder, and its placement is delegated to a
 * constrain* helper. The caller must pass the same references it uses for the target controls, or
 * the clouds have nothing to anchor to. The margins arrive as precomputed Float values.
 */
package com.norvavex.bronline.game.ui.craft

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowBottomBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowLeftBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowTopBlock

/**
 * Hint overlay of the craft screen: dims the whole screen and places hint clouds
 * next to the referenced controls. The ingredients hint is shown only when there are elements.
 */
@Composable
internal fun ConstraintLayoutScope.CraftMainUiHintsLayout(
    hintFilterRef: ConstrainedLayoutReference,
    btnFilterRef: ConstrainedLayoutReference,
    horizontalBrushForHint: Brush,
    hintCategoriesRef: ConstrainedLayoutReference,
    blockSortButtonsRef: ConstrainedLayoutReference,
    hintMenuRef: ConstrainedLayoutReference,
    blockAnimButtonsRef: ConstrainedLayoutReference,
    margin30wdp: Float,
    hintMasterRef: ConstrainedLayoutReference,
    hintQueueRef: ConstrainedLayoutReference,
    margin9wdp: Float,
    blockLevelRef: ConstrainedLayoutReference,
    verticalBrushForHint: Brush,
    blockQueueRef: ConstrainedLayoutReference,
    margin47wdp: Float,
    hintStorageRef: ConstrainedLayoutReference,
    margin55wdp: Float,
    allElements: List<CraftElement>,
    hintIngredientsRef: ConstrainedLayoutReference,
    dividerComponentsRef: ConstrainedLayoutReference,
    verticalBrushForHintReversed: Brush
) {
    // This Box is composed first, so every cloud composed after it draws above the dimming. It has
    // no constrainAs, so it sits at the layout's top-start and fillMaxSize stretches it over the
    // whole layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.total_black_70))
    )

    // The three left-arrow clouds share the horizontal brush and gradientFractions of 0.05f and
    // 0.2f. This filter hint is 42wdp tall and is anchored to btnFilterRef through
    // constrainFilterButton.
    CloudArrowLeftBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._42wdp))
            .width(dimensionResource(id = R.dimen._194wdp))
            .constrainAs(hintFilterRef) { constrainFilterButton(btnFilterRef) },
        brush = horizontalBrushForHint,
        content = { CraftMainUiComposables.CreateString(stringResourceId = R.string.craft_hint_filter) },
        gradientFractions = floatArrayOf(0.05f, 0.2f)
    )

    // This hint is taller than the filter hint, at 64wdp, and uses CreateSortingString for its
    // text. constrainSortButtons places it against blockSortButtonsRef as a whole rather than
    // against a single button.
    CloudArrowLeftBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._64wdp))
            .width(dimensionResource(id = R.dimen._194wdp))
            .constrainAs(hintCategoriesRef) { constrainSortButtons(blockSortButtonsRef) },
        brush = horizontalBrushForHint,
        content = { CraftMainUiComposables.CreateSortingString(stringResourceId = R.string.craft_sorting_hint) },
        gradientFractions = floatArrayOf(0.05f, 0.2f)
    )

    // This is the only left-arrow hint that takes a margin: margin30wdp is passed to
    // constrainAnimButtons along with blockAnimButtonsRef. It is also 196wdp wide, 2wdp wider than
    // the other two.
    CloudArrowLeftBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._42wdp))
            .width(dimensionResource(id = R.dimen._196wdp))
            .constrainAs(hintMenuRef) { constrainAnimButtons(blockAnimButtonsRef, margin30wdp) },
        brush = horizontalBrushForHint,
        content = { CraftMainUiComposables.CreateCraftMenuHintString(stringResourceId = R.string.craft_menu_hint) },
        gradientFractions = floatArrayOf(0.05f, 0.2f)
    )

    // The master hint is constrained against hintQueueRef, which is another hint, as well as
    // against blockLevelRef. Its position therefore depends on where constrainQueue puts the queue
    // hint, so moving or removing the queue hint also shifts this one.
    CloudArrowTopBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._64wdp))
            .width(dimensionResource(id = R.dimen._195wdp))
            .constrainAs(hintMasterRef) { constrainMaster(hintQueueRef, margin9wdp, blockLevelRef) },
        brush = verticalBrushForHint,
        content = { CraftMainUiComposables.CreateStringMaster(stringResourceId = R.string.craft_master_hint) }
    )

    // The queue and storage hints both anchor to blockQueueRef, one on each of its edges (the
    // margins they are given fit no side-by-side place: see constrainQueue).
    CloudArrowTopBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._61wdp))
            .width(dimensionResource(id = R.dimen._134wdp))
            .constrainAs(hintQueueRef) { constrainQueue(blockQueueRef, margin47wdp) },
        brush = verticalBrushForHint,
        content = { CraftMainUiComposables.CreateStringQueue(stringResourceId = R.string.craft_queue_hint) }
    )

    // This hint has the same 61 by 134wdp size and vertical brush as the queue hint. Only the
    // margin differs, margin55wdp instead of margin47wdp, along with the constrain helper.
    CloudArrowTopBlock(
        modifier = Modifier
            .height(dimensionResource(id = R.dimen._61wdp))
            .width(dimensionResource(id = R.dimen._134wdp))
            .constrainAs(hintStorageRef) { constrainStorage(blockQueueRef, margin55wdp) },
        brush = verticalBrushForHint,
        content = { CraftMainUiComposables.CreateStringStorage(stringResourceId = R.string.craft_warehouse_storage_hint) }
    )

    // When allElements is empty the ingredients hint is not composed at all, so hintIngredientsRef
    // stays unbound. No other constraint in this function refers to it.
    if(allElements.isNotEmpty()) {
        // This is the only bottom-arrow cloud, and it is also the only one drawn with the reversed
        // vertical brush. constrainIngredients places it relative to dividerComponentsRef.
        CloudArrowBottomBlock(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen._64wdp))
                .width(dimensionResource(id = R.dimen._195wdp))
                .constrainAs(hintIngredientsRef) { constrainIngredients(dividerComponentsRef) },
            brush = verticalBrushForHintReversed,
            content = { CraftMainUiComposables.CreateStringIngredients(stringResourceId = R.string.craft_ingredients_hint) }
        )
    }
}
