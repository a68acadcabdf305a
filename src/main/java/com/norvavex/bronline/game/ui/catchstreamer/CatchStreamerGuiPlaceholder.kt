package com.norvavex.bronline.game.ui.catchstreamer

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 57 until its own issue writes it: it shows only the screen's id. */
@Composable
fun CatchStreamerGui() = Text("57", Modifier.background(Color.Black), Color.White)
