package com.norvavex.bronline.game.ui.rateapp

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 72 until its own issue writes it: it shows only the screen's id. */
@Composable
fun RateAppGui() = Text("72", Modifier.background(Color.Black), Color.White)
