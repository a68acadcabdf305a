package com.norvavex.bronline.game.ui.holidayevents

import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Stands for screen 30 until its own issue writes it: it shows only the screen's id. */
@Composable
fun HolidayEventsGui() = Text("30", Modifier.background(Color.Black), Color.White)
