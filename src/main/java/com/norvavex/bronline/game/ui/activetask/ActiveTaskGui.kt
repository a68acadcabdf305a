package com.norvavex.bronline.game.ui.activetask

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 65 until its own issue writes it: it shows only the screen's id. */
@Composable
fun ActiveTaskGui() = Text("65", Modifier.background(Color.Black), Color.White)
