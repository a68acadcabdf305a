package com.norvavex.bronline.game.ui.videoplayer

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 76 until its own issue writes it: it shows only the screen's id. */
@Composable
fun VideoPlayerGui() = Text("76", Modifier.background(Color.Black), Color.White)
