package com.norvavex.bronline.game.ui.taxiorder

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 17 until its own issue writes it: it shows only the screen's id. */
@Composable
fun TaxiOrderGui() = Text("17", Modifier.background(Color.Black), Color.White)
