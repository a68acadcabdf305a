package com.norvavex.bronline.game.ui.rating

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 82 until its own issue writes it: it shows only the screen's id. */
@Composable
fun RatingGui() = Text("82", Modifier.background(Color.Black), Color.White)
