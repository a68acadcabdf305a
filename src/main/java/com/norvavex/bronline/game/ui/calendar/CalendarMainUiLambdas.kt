/*
 * Holds stateless composable slot lambdas for the calendar screen: icon images drawn in gray
 * rectangles and two full-size dimming surfaces. Each is a single top-level instance, so a caller
 * passing one as a slot gets the same reference on every recomposition. Every piece fills the
 * space its caller allots, so the enclosing layout decides the size.
 */
package com.norvavex.bronline.game.ui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.norvavex.bronline.R

/**
 * Decorative image with no content description; secondInfoIconContent draws this same drawable.
 */
internal val infoIconContent: (@Composable () -> Unit) = {
                            Image(
                                painter = painterResource(id = R.drawable.ic_info_in_gray_rectangle),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                            )
                        }

internal val awardsIconContent: (@Composable () -> Unit) = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_awards_in_gray_rectangle),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                        )
                    }

internal val secondInfoIconContent: (@Composable () -> Unit) = {
            Image(
                painter = painterResource(id = R.drawable.ic_info_in_gray_rectangle),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }

// Empty content of the dimming overlay surface
internal val overlayContent: (@Composable () -> Unit) = {

        }

/**
 * Paints the total_black_90 colour over the whole available area; the surface has no children, so
 * it only dims what lies beneath it.
 */
internal val dimOverlay: (@Composable () -> Unit) = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = colorResource(id = R.color.total_black_90),
                content = overlayContent
            )
        }

// Empty content of the second dimming overlay surface
internal val secondOverlayContent: (@Composable () -> Unit) = {

        }

/**
 * Same colour and size as dimOverlay; the only difference is the empty content lambda it passes.
 */
internal val secondDimOverlay: (@Composable () -> Unit) = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = colorResource(id = R.color.total_black_90),
                content = secondOverlayContent
            )
        }
