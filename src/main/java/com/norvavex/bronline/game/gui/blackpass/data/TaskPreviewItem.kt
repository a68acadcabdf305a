package com.norvavex.bronline.game.gui.blackpass.data

/** The task the player asked to change: its id and the title the dialog names. */
data class TaskPreviewItem(
    val id: Int = 0,
    val title: String = ""
)
