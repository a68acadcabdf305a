package com.norvavex.bronline.game.ui.widget.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.verticalScroll as foundationVerticalScroll

/**
 * Scroll position of a list that a screen keeps in its state and moves itself (back to the top
 * when the tab changes, for one).
 */
@Stable
class CarouselScrollState(initial: Int = 0) {

    internal val scrollState = ScrollState(initial)

    suspend fun scrollTo(value: Int) {
        scrollState.scrollTo(value)
    }
}

fun Modifier.verticalScroll(state: CarouselScrollState): Modifier =
    foundationVerticalScroll(state.scrollState)
