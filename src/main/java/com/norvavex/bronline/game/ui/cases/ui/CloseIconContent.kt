/*
 * Composable callable that draws the drawable resource passed in, filling the size its parent
 * gives it and tinted with the white color resource.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.norvavex.bronline.R

class CloseIconContent(private val closeBtnRes : Int){

    @Composable
    operator fun invoke() {
        // A null content description makes screen readers treat the icon as decorative.
        Icon(
            painter = painterResource(closeBtnRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = colorResource(id = R.color.white)
        )
    }
}
