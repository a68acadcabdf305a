/*
 * Shows the cases as a vertical list of full-width tiles, red for the selected case and grey for
 * the rest, with the selection found by comparing each case's id with selectedCaseId. A
 * LaunchedEffect keyed on goToCaseId animates the list to that value, which it treats as a list
 * position. While isAllCasesVisible is false, every tile is disabled and the unselected tiles fade
 * to 30 % opacity.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.cases.model.Case
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The cases to choose from, one under the other, the one of [selectedCaseId] in red; the list
 * scrolls to the position [goToCaseId]. A tap passes the case's id to [onCaseChange]. While
 * [isAllCasesVisible] is off only the chosen case stands out and none answers.
 */
@Composable
fun CasesChoiceListBlock(
    modifier: Modifier = Modifier,
    cases: List<Case>,
    selectedCaseId: Int,
    goToCaseId: Int,
    isAllCasesVisible: Boolean,
    onCaseChange: (Int) -> Unit
) {
    val listState = rememberLazyListState()
    // The effect reruns only when goToCaseId changes. The value is checked against the list's
    // indices, so a number outside the current list, or any number while the list is empty, causes
    // no scroll.
    LaunchedEffect(goToCaseId) {
        if (goToCaseId in cases.indices) listState.animateScrollToItem(goToCaseId)
    }
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
    ) {
        // Selection is matched by id, not by position, so the highlight stays on the same case
        // even if the list order changes.
        items(cases) { case ->
            val isSelected = case.id == selectedCaseId
            // Alpha and enabled both depend on isAllCasesVisible. When it is off, the selected
            // tile stays fully opaque while the others fade, and no tile passes its id to
            // onCaseChange.
            ClickAnimateBlock(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._50wdp))
                    .alpha(if (isAllCasesVisible || isSelected) 1f else 0.3f),
                enabled = isAllCasesVisible,
                onClick = { onCaseChange(case.id) }
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(if (isSelected) R.color.red else R.color.gray_blue), shape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = case.name,
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp, textAlign = TextAlign.Center)
                    )
                }
            }
        }
    }
}
