package com.norvavex.bronline.game.core.utils.attachment.task

/**
 * Status of a task as the server sends it ([value]); [sort] orders a task list, tracked tasks
 * first and received ones last.
 */
enum class CommonTaskState(val value: Int, val sort: Int) {
    ACTIVE_STATE(0, 1),
    TRACK_STATE(1, 0),
    DONE_STATE(2, 2),
    RECEIVED_STATE(3, 3);

    companion object {
        fun fromInt(value: Int): CommonTaskState =
            entries.firstOrNull { it.value == value } ?: ACTIVE_STATE
    }
}
