package com.norvavex.bronline.game.ui.blackpass.uiblock

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.shadow

@Composable
internal fun BlackPassProgressBarThumb() {
    // Modifier order matters: shadow comes before border and background, so anything it draws lies
    // beneath the circular face.
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen._20wdp))
            .shadow(
                color = colorResource(R.color.light_blue),
                blurRadius = dimensionResource(R.dimen._20wdp),
                spreadRadius = dimensionResource(R.dimen._4wdp)
            )
            .border(dimensionResource(R.dimen._1wdp), colorResource(R.color.light_blue), CircleShape)
            .background(colorResource(R.color.black_gray_blue), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Empty box whose only effect is its shadow modifier; being centred and declared before
        // the Image, it sits behind the plus icon.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._10wsp))
                .shadow(
                    color = colorResource(R.color.total_black),
                    blurRadius = dimensionResource(R.dimen._30wdp),
                    spreadRadius = dimensionResource(R.dimen._5wdp)
                )
        )

        // Declared last in the Box, so it draws on top; null description because it is decorative.
        Image(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._8wdp))
        )
    }
}
