/*
 * Holds a reusable composable slot that draws the white close icon, sized to fill whatever bounds
 * its caller provides.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

/**
 * The white tint recolours the drawable, and the null description keeps accessibility services
 * from announcing the icon.
 */
internal val closeIconContent: (@Composable () -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close_new),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = colorResource(id = R.color.white)
        )
    }
