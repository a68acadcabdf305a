/*
 * Holds prebuilt composable lambdas for a marketplace bottom sheet: icons, a red remove button,
 * and two decoration boxes for text fields that differ only in horizontal padding. Callers pass
 * these values into slots of other composables, and every size, colour and string is read from
 * resources at composition time.
 */
package com.norvavex.bronline.game.ui.marketplace.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip

/**
 * Each val is created once, when the object is first accessed, so every caller shares the same
 * lambda instance; none of them hold state.
 */
@Suppress("LocalVariableName", "PrivatePropertyName")
internal object `ComposableSingletons$MarketplaceBottomSheetKt` {

    /**
     * A null content description keeps accessibility services from announcing this purely visual
     * icon.
     */
    val closeIcon: @Composable () -> Unit = @Composable {
        Image(painter = painterResource(id = R.drawable.ic_close_new),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._25wdp)))
    }

    /**
     * Shaped for a text field's decoration box: it receives the inner field and calls it once
     * inside a rounded dark row, with wide horizontal padding and the field centred vertically.
     */
    val priceFieldDecoration: @Composable (@Composable () -> Unit) -> Unit = @Composable { innerTextField ->
        Row(
            modifier = Modifier.background(
                color = colorResource(id = R.color.dark_gray_30),
                shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
            )
                .padding(horizontal = dimensionResource(id = R.dimen._20wdp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) { innerTextField() }
    }

    /**
     * fillMaxSize with ContentScale.Inside lets the drawable shrink to fit a smaller parent but
     * never stretches it past its own size.
     */
    val checkMark: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_check_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Inside,
        )
    }

    /**
     * Padding comes before height and width, so the 30-unit end gap sits outside the sized area:
     * the button takes 156 units across plus 30 of space after it.
     */
    val removeButton: @Composable () -> Unit = @Composable {
        ButtonWhiteStrip(
            modifier = Modifier
                .padding(end = dimensionResource(id = R.dimen._30wdp))
                .height(dimensionResource(id = R.dimen._30wdp))
                .width(dimensionResource(id = R.dimen._156wdp)),
            text = stringResource(id = R.string.marketplace_bottom_sheet_remove),
            cornerRadiusId = R.dimen._4wdp,
            textSizeId = R.dimen._10wsp,
            colorId = R.color.red
        )
    }

    /**
     * Padding is applied before fillMaxSize, so the icon fills whatever is left after an 8-unit
     * inset on every side.
     */
    val minusIcon: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_minus),
            contentDescription = null,
            modifier = Modifier
                .padding(dimensionResource(R.dimen._8wdp))
                .fillMaxSize()
        )
    }

    /**
     * Same layout as the price field, but with 5 units of horizontal padding instead of 20 for a
     * narrower count input.
     */
    val countFieldDecoration: @Composable (@Composable () -> Unit) -> Unit = @Composable { innerTextField ->
        Row(
            modifier = Modifier.background(
                color = colorResource(id = R.color.dark_gray_30),
                shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
            )
                .padding(horizontal = dimensionResource(id = R.dimen._5wdp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) { innerTextField() }
    }

    val plusIcon: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier
                .padding(dimensionResource(R.dimen._8wdp))
                .fillMaxSize()
        )
    }
}
