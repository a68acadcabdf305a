package com.norvavex.bronline.game.core.utils.attachment.task

/**
 * A task's progress as the server sends it; [status] is a [CommonTaskState] value.
 */
data class CommonTasksServerModel(
    val id: Int = 0,
    val progress: Int = 0,
    val status: Int = 0
)
