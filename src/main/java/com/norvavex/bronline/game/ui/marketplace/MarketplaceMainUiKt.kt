/*
 * Provides ready-made marketplace UI fragments as composable lambdas: a close icon, two red
 * plus-icon tiles and three two-line hint blocks. Each property has type @Composable () -> Unit,
 * so a caller invokes it like a function from inside another composable, and nothing is drawn
 * until then. Sizes, colors, strings and drawables are read from resources during each
 * composition. The fragments share no state, so they can be called in any order and more than
 * once.
 */
package com.norvavex.bronline.game.ui.marketplace

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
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
import com.norvavex.bronline.game.core.extension.shadow
import com.norvavex.bronline.game.theme.TypographyStyle

/**
 * Because this is an object, each lambda is created once and reused by every caller; internal
 * keeps it visible only within this module.
 */
internal object MarketplaceMainUiKt {

    /**
     * The null contentDescription marks the icon as decorative for accessibility services, so any
     * clickable wrapper must supply its own label.
     */
    val closeIcon = @Composable {
        Image(
            modifier = Modifier.size(dimensionResource(id = R.dimen._26wdp)),
            painter = painterResource(id = R.drawable.ic_close_new),
            contentDescription = null
        )
    }

    /**
     * Modifier order matters here: the custom shadow comes before size and background, and the red
     * rounded background is painted at the fixed tile size, with the smaller plus image centred
     * inside it.
     */
    val plusIconBox = @Composable {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .shadow(
                    color = colorResource(id = R.color.total_black),
                    blurRadius = dimensionResource(id = R.dimen._5wdp)
                )
                .size(dimensionResource(id = R.dimen._20wdp))
                .background(
                    color = colorResource(id = R.color.red),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._2wdp))
                )
        ) {
            Image(
                modifier = Modifier.size(dimensionResource(id = R.dimen._12wdp)),
                painter = painterResource(id = R.drawable.ic_plus),
                contentDescription = null
            )
        }
    }

    /**
     * Same layout as sortColumn and addLotColumn: a title over a description, top-start aligned.
     * Both lines use the same text-size dimen, so only the bold versus medium weight sets them
     * apart.
     */
    val filterColumn = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bold weight marks this line as the heading.
            Text(
                text = stringResource(id = R.string.common_filter),
                style = TypographyStyle.montserratBoldCustomSp(dimenId = R.dimen._9wsp)
            )
            Text(
                text = stringResource(id = R.string.marketplace_filter_hint_description),
                style = TypographyStyle.montserratMediumCustomSp(
                    dimenId = R.dimen._9wsp
                )
            )
        }
    }

    /**
     * Differs from filterColumn only in its two string resources.
     */
    val sortColumn = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.marketplace_sort_hint),
                style = TypographyStyle.montserratBoldCustomSp(dimenId = R.dimen._9wsp)
            )
            Text(
                text = stringResource(id = R.string.marketplace_sort_hint_description),
                style = TypographyStyle.montserratMediumCustomSp(
                    dimenId = R.dimen._9wsp
                )
            )
        }
    }

    /**
     * Differs from filterColumn only in its two string resources.
     */
    val addLotColumn = @Composable {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.marketplace_add_lot_hint),
                style = TypographyStyle.montserratBoldCustomSp(dimenId = R.dimen._9wsp)
            )
            Text(
                text = stringResource(id = R.string.marketplace_add_lot_hint_description),
                style = TypographyStyle.montserratMediumCustomSp(
                    dimenId = R.dimen._9wsp
                )
            )
        }
    }

    /**
     * A variant of plusIconBox with no shadow and different tile and icon size dimens. Its
     * background uses the same red color and corner radius.
     */
    val plusIconSmallBox = @Composable {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen._30wdp))
                .background(
                    color = colorResource(id = R.color.red),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._2wdp))
                )
        ) {
            Image(
                modifier = Modifier.size(dimensionResource(id = R.dimen._18wdp)),
                painter = painterResource(id = R.drawable.ic_plus),
                contentDescription = null
            )
        }
    }
}
