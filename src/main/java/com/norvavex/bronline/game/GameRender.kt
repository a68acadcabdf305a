package com.norvavex.bronline.game

import android.graphics.Bitmap

/** The game's renderer of reward pictures. */
object GameRender {
    /** Gets the picture once the game has drawn it; null when it could not. */
    interface GameRenderListener {
        fun OnRenderComplete(modeKey: Int, value: Bitmap?)
    }
}
