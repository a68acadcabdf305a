package com.norvavex.bronline.game.core

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.norvavex.bronline.game.ui.widget.utils.StampRelease

/** The build stamp over the game, which JNIActivity shows and hides. */
fun createTimeStampView(context: Context): ComposeView = ComposeView(context).apply {
    setContent { StampRelease() }
}
