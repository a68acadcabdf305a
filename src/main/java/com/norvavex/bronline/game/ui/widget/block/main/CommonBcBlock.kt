/*
 * Lays out one rounded row with the balance text on the start side and a red square "+" button on
 * the end side, pushed apart by SpaceBetween. The same 3wdp rounded shape is used for the row's
 * plate and for the button's square, so their corners match. The "+" hands its tap straight to
 * onButtonClick, and the row itself takes no input.
 */
package com.norvavex.bronline.game.ui.widget.block.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * The player's BC balance with a "+" that opens the top-up ([onButtonClick]).
 */
@Composable
fun CommonBcBlock(
    modifier: Modifier = Modifier,
    balance: AnnotatedString,
    onButtonClick: () -> Unit
) {
    // One shape instance serves both the plate and the red square, so changing the radius here
    // changes both.
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    Row(
        modifier = modifier.background(colorResource(R.color.black_gray_blue_40), shape),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With maxLines = 1 and no overflow given, a balance too long for the row is clipped on
        // one line rather than wrapped or ellipsised.
        Text(
            text = balance,
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._6wdp)),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp),
            maxLines = 1
        )
        // fillMaxHeight makes the tap area span the row's full height, which can be taller than
        // the 24wdp square it wraps.
        ClickAnimateBlock(
            modifier = Modifier.fillMaxHeight(),
            onClick = onButtonClick
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen._24wdp))
                    .background(colorResource(R.color.red), shape),
                contentAlignment = Alignment.Center
            ) {
                // The 10wdp icon sits in the middle of the 24wdp square because the Box uses
                // contentAlignment Center.
                Icon(
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen._10wdp)),
                    tint = Color.White
                )
            }
        }
    }
}
