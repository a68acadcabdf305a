package com.norvavex.bronline.game.ui.chat

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 80 until its own issue writes it: it shows only the screen's id. */
@Composable
fun ChatGui() = Text("80", Modifier.background(Color.Black), Color.White)
