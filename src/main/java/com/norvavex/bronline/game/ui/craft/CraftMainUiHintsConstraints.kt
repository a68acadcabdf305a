package com.norvavex.bronline.game.ui.craft

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Where CraftMainUiHintsLayout puts its clouds: each one beside or under the block it points at.

/** Right of the filter button, at the top (the menu's cloud is just under it). */
internal fun ConstrainScope.constrainFilterButton(ref: ConstrainedLayoutReference) {
    top.linkTo(parent.top)
    absoluteLeft.linkTo(ref.absoluteRight)
}

/** Right of the categories, centred on them. */
internal fun ConstrainScope.constrainSortButtons(ref: ConstrainedLayoutReference) {
    top.linkTo(ref.top)
    bottom.linkTo(ref.bottom)
    absoluteLeft.linkTo(ref.absoluteRight)
}

/** [margin] right of the menu buttons, level with their top. */
internal fun ConstrainScope.constrainAnimButtons(ref: ConstrainedLayoutReference, margin: Float) {
    top.linkTo(ref.top)
    absoluteLeft.linkTo(ref.absoluteRight, margin.dp)
}

/** [margin] under the level bar, left of the queue's cloud. */
internal fun ConstrainScope.constrainMaster(
    hintQueueRef: ConstrainedLayoutReference,
    margin: Float,
    blockLevelRef: ConstrainedLayoutReference
) {
    top.linkTo(blockLevelRef.bottom, margin.dp)
    absoluteRight.linkTo(hintQueueRef.absoluteLeft)
}

// The bars' row is narrower than the queue's and the storage's clouds side by side: each cloud is
// centred on the row's edge beside its bar, so they take no margin.

/** Under the bars' row, centred on its left edge (the queue's bar). */
@Suppress("UNUSED_PARAMETER")
internal fun ConstrainScope.constrainQueue(ref: ConstrainedLayoutReference, margin: Float) {
    top.linkTo(ref.bottom)
    absoluteLeft.linkTo(ref.absoluteLeft)
    absoluteRight.linkTo(ref.absoluteLeft)
}

/** Under the bars' row, centred on its right edge (the storage's bar). */
@Suppress("UNUSED_PARAMETER")
internal fun ConstrainScope.constrainStorage(ref: ConstrainedLayoutReference, margin: Float) {
    top.linkTo(ref.bottom)
    absoluteLeft.linkTo(ref.absoluteRight)
    absoluteRight.linkTo(ref.absoluteRight)
}

/** Over the components' divider, centred on it. */
internal fun ConstrainScope.constrainIngredients(ref: ConstrainedLayoutReference) {
    bottom.linkTo(ref.top)
    absoluteLeft.linkTo(ref.absoluteLeft)
    absoluteRight.linkTo(ref.absoluteRight)
}
