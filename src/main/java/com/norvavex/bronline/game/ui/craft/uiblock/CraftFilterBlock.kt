package com.norvavex.bronline.game.ui.craft.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.marketplace.FilterItemModel
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The filter panel, while [isNeedToShowFilter]: a tick box per filter, a button that clears them
 * ([onRefreshFilterButtonClick]) and one that applies them ([onFilterButtonShowOrApplyClick]); its
 * title's cross closes it ([onCloseClick]).
 */
@Composable
fun CraftFilterBlock(
    filterList: List<FilterItemModel>,
    isNeedToShowFilter: Boolean,
    onRefreshFilterButtonClick: () -> Unit,
    onFilterButtonShowOrApplyClick: () -> Unit,
    onCloseClick: () -> Unit = {},
    onFilterCheckboxClick: (FilterItemModel) -> Unit
) {
    if (!isNeedToShowFilter) return
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen._230wdp))
            .background(colorResource(R.color.black_gray_blue), RoundedCornerShape(dimensionResource(R.dimen._5wdp)))
            .padding(dimensionResource(R.dimen._12wdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.common_filter),
                modifier = Modifier.weight(1f),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._15wsp)
            )
            ClickAnimateBlock(onClick = onCloseClick) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen._15wdp))
                )
            }
        }
        filterList.forEach { filter ->
            Row(
                modifier = Modifier.noRippleClickable { onFilterCheckboxClick(filter) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._15wdp))
                        .background(
                            colorResource(if (filter.isChecked) R.color.red else R.color.transparent),
                            RoundedCornerShape(dimensionResource(R.dimen._2wdp))
                        )
                        .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.white), RoundedCornerShape(dimensionResource(R.dimen._2wdp)))
                )
                Text(
                    text = filter.name,
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._8wdp)),
                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8wdp))) {
            FilterButton(stringResource(R.string.craft_filter_reset), R.color.gray_blue, onRefreshFilterButtonClick)
            FilterButton(stringResource(R.string.common_apply), R.color.red, onFilterButtonShowOrApplyClick)
        }
    }
}

@Composable
private fun FilterButton(text: String, color: Int, onClick: () -> Unit) {
    ClickAnimateBlock(
        modifier = Modifier
            .height(dimensionResource(R.dimen._28wdp))
            .background(colorResource(color), RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
            .padding(horizontal = dimensionResource(R.dimen._10wdp)),
        onClick = onClick
    ) {
        Text(text = text, style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp))
    }
}
